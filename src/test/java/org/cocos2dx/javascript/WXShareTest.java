package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.littlenglish.le2.R;
import com.littlenglish.le2.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.lang.reflect.Field;
import java.util.List;

import org.cocos2dx.javascript.util.Config;
import org.cocos2dx.javascript.view.SharesDialog;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays WeChat's part: a package com.tencent.mm signed as the SDK expects, its answers sent as WeChat sends them. */
public class WXShareTest extends AppTestBase {
    Application app;

    @Before
    public void installWeChat() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    SendMessageToWX.Req sentToWeChat() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return new SendMessageToWX.Req(intent.getExtras());
    }

    void weChatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
    }

    @Test
    public void firstShareGivesStarsOnce() {
        UserMainActivity main = loggedIn("13800000018");
        main.findViewById(R.id.btn_fenxiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat_friend).performClick();
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(link.startsWith("http://wx.edu-app.example/share/") && link.endsWith("invite_code%3D" + Config.getinvite_code()));
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("500", stars(main));
        List<ShadowLog.LogItem> pushed = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
        assertEquals("cc.game.emit('updateStarNum',500)", pushed.get(pushed.size() - 1).msg);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharesDialog);

        main.findViewById(R.id.btn_fenxiang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat_timelinde).performClick();
        SendMessageToWX.Req timeline = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertEquals(link, ((WXWebpageObject) timeline.message.mediaObject).webpageUrl);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals("500", stars(main));
    }

    @Test
    public void cancelledShareGivesNothing() {
        UserMainActivity main = loggedIn("13800000019");
        main.findViewById(R.id.iv_invite).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneSession, sentToWeChat().scene);
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("0", stars(main));
        assertFalse(Config.getHasFenXiang());
    }

    @Test
    public void weChatRefreshRegistersTheApp() {
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent register = sent.get(sent.size() - 1);
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", register.getAction());
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", register.getStringExtra("_mmessage_content"));
    }
}
