/*
 * Sends web-page shares to WeChat and turns the result into listener callbacks. WXEntryActivity
 * posts the result later on the default EventBus, so register must be called before sharing and
 * unregister when the owner goes away. onWeiXinEvent then runs on the main thread and maps the
 * error code to success, cancel or failure. Without a listener, results are dropped.
 */
package org.cocos2dx.javascript.wxfenxiang;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.eventbugEean.WeiXinEventBus;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信分享；微信的结果经 WXEntryActivity 以 WeiXinEventBus 送回
 */
public class WXShare {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private final IWXAPI api;
    /**
     * Optional; both shareUrl and onWeiXinEvent check it for null before use.
     */
    private OnResponseListener listener;

    /**
     * Registers APP_ID on creation, so a new WXShare can send right away; WXEntryActivity builds
     * its own API object with the same id.
     */
    public WXShare(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param scene 0 微信好友，1 朋友圈
     */
    public void shareUrl(int scene, Context context, String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current millisecond count keeps each request's transaction distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1, including 0, goes to a chat session; only 1 goes to the
        // timeline.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false result reports failure at once; otherwise the outcome arrives later through
        // onWeiXinEvent.
        if (!api.sendReq(req) && listener != null) {
            listener.onFail("无法打开微信");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeiXinEvent(WeiXinEventBus event) {
        if (listener == null) {
            return;
        }
        BaseResp resp = event.mBaseResp;
        // Any code other than OK or user cancel goes to onFail with the response's error text.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel();
        } else {
            listener.onFail(resp.errStr);
        }
    }
}
