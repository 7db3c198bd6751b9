/*
 * Tests SMS login through LoginActivity against the backend: a first login, a returning user and
 * rejected input. A new user's login adds a star gift to the game's count, tells the game, saves
 * the session in Config and moves on to UserInfoActivity. A returning user with a finished profile
 * just closes the login screen. Wrong numbers and codes are refused with toasts and leave the user
 * logged out.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.littlenglish.le2.R;

import java.time.Duration;

import org.cocos2dx.javascript.util.Config;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void newUserLogsInBySmsAndGoesToProfile() {
        MyApp app = MyApp.getSingleInstance();
        // Starting from 50 stars shows the gift being added: 50 becomes 150, a gift of 100.
        app.starFromCocos = 50;
        LoginActivity login = login("13800000001");
        assertTrue(app.isLogin);
        assertEquals("13800000001", app.loginData.mobile);
        assertEquals(app.loginData.user_id, Config.getuser_id());
        assertEquals(app.loginData.invite_code, Config.getinvite_code());
        assertEquals(150, app.starFromCocos);
        // The bridge logs each statement it evaluates under its tag; the first one is the star
        // update.
        assertEquals("cc.game.emit('updateStarNum',150)",
                ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).get(0).msg);
        next(login, UserInfoActivity.class);
        assertTrue(login.isFinishing());

        Button code = login.findViewById(R.id.btn_obtain_yzm);
        // After a code request the button counts down; 61 seconds of main-looper time later it
        // offers a new code.
        assertTrue(code.getText().toString().endsWith("秒后重新获取"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", code.getText().toString());
    }

    @Test
    public void returningUserGoesBackWithoutGift() {
        LoginActivity first = login("13800000002");
        UserInfoActivity info = next(first, UserInfoActivity.class);
        type(info, R.id.etv_nicheng, "Tom");
        // Filling in and submitting the profile makes the next login count as returning.
        info.findViewById(R.id.btn_4_5).performClick();
        info.findViewById(R.id.btn_man).performClick();
        info.findViewById(R.id.btn_commit).performClick();
        idle();
        // Takes the activity that the profile screen started off the queue.
        shadowOf(info).getNextStartedActivity();

        // The stars set before the second login stay at 10, so no gift is given again.
        MyApp.getSingleInstance().starFromCocos = 10;
        LoginActivity again = login("13800000002");
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(10, MyApp.getSingleInstance().starFromCocos);
    }

    @Test
    public void wrongPhoneOrCodeIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etv_phone, "2380000000");
        login.findViewById(R.id.btn_obtain_yzm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.etv_phone, "13800000003");
        login.findViewById(R.id.btn_obtain_yzm).performClick();
        idle();
        type(login, R.id.etv_yzm, "123");
        login.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());

        String code = backend.codes.get("13800000003");
        // Picks a wrong code that differs from the real one, whichever it is.
        type(login, R.id.etv_yzm, code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_commit).performClick();
        idle();
        assertEquals("登陆失败,请重新获取验证码!", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the user logged out and the login screen open.
        assertTrue(!MyApp.getSingleInstance().isLogin && !login.isFinishing());
    }
}
