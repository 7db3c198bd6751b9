/*
 * Receives WeChat's callback intents and sends each response on to the rest of the app over the
 * default EventBus, then closes itself. onCreate and onNewIntent both hand the current intent to
 * the API object, which calls back onReq or onResp. A response is wrapped in a WeiXinEventBus for
 * a subscriber such as WXShare.onWeiXinEvent.
 */
package com.littlenglish.le2.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.BaseActivity;
import org.cocos2dx.javascript.eventbugEean.WeiXinEventBus;
import org.cocos2dx.javascript.wxfenxiang.WXShare;
import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调界面：把结果交给 WXShare
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate with the same app id WXShare uses; onNewIntent relies on it being set
     * already.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXShare.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest callback, not the one
        // that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new WeiXinEventBus(resp));
        finish();
    }
}
