package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.littlenglish.le2.R;

import org.cocos2dx.javascript.util.Config;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserMainActivityTest extends AppTestBase {

    @Test
    public void gameOpensUserCentreWithItsStars() {
        UserMainActivity main = openUserMain(1234, "");
        assertEquals("1234", ((TextView) main.findViewById(R.id.tv_star_num)).getText().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void gameLinkOpensWebPageFirst() {
        UserMainActivity main = openUserMain(5, "http://app.example/le_maincourse10/notice.html");
        WebActivity web = next(main, WebActivity.class);
        WebView webView = web.findViewById(R.id.my_webview);
        assertEquals("http://app.example/le_maincourse10/notice.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertEquals("", MyApp.getSingleInstance().urlWeb);
        web.findViewById(R.id.btn_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void notLoggedInEveryButtonOpensLogin() {
        UserMainActivity main = openUserMain(0, "");
        for (int id : new int[]{R.id.iv_add_star, R.id.btn_fenxiang, R.id.btn_yaoqingma, R.id.btn_duihuanma}) {
            main.findViewById(id).performClick();
            next(main, LoginActivity.class);
        }
    }

    @Test
    public void signOutClearsSession() {
        login("13800000013");
        UserMainActivity main = openUserMain(0, "");
        assertEquals("登录手机号:13800000013", ((TextView) main.findViewById(R.id.tv_phone)).getText().toString());
        main.findViewById(R.id.iv_signout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(MyApp.getSingleInstance().isLogin);
        assertEquals("", Config.getuser_id());
        assertTrue(main.isFinishing());
    }
}
