package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.littlenglish.le2.R;

import java.io.IOException;
import java.net.URL;

import org.cocos2dx.javascript.util.Config;
import org.cocos2dx.javascript.view.NoShareDialog;
import org.cocos2dx.javascript.view.ShareStarDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCentreStarsTest extends AppTestBase {

    /** Opens a code dialog from the user centre, types the text and submits it. */
    static Dialog submit(UserMainActivity main, int button, String text) {
        main.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etv_yzm)).setText(text);
        dialog.findViewById(R.id.btn_jigou).performClick();
        idle();
        return dialog;
    }

    @Test
    public void activityDetailsAndParticipationOnce() {
        UserMainActivity main = loggedIn("13800000008");
        ViewGroup rows = main.findViewById(R.id.ll_add_huodong);
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("绘本打卡21天", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.btn_chakan_xiangqing).performClick();
        WebView web = next(main, WebActivity.class).findViewById(R.id.my_webview);
        assertEquals("http://app.example/le_maincourse10/activity/1.html?user_id=" + Config.getuser_id(),
                shadowOf(web).getLastLoadedUrl());

        View join = row.findViewById(R.id.btn_participate);
        join.performClick();
        idle();
        assertEquals("300", stars(main));
        assertFalse(join.isClickable());
        join.performClick();
        idle();
        assertEquals("已经参与过了噢~", ShadowToast.getTextOfLatestToast());
        assertEquals("300", stars(main));

        rows = openUserMain(0, "").findViewById(R.id.ll_add_huodong);
        assertFalse(rows.getChildAt(0).findViewById(R.id.btn_participate).isClickable());
        assertTrue(rows.getChildAt(1).findViewById(R.id.btn_participate).isClickable());
        rows = loggedIn("13800000018").findViewById(R.id.ll_add_huodong);
        assertTrue(rows.getChildAt(0).findViewById(R.id.btn_participate).isClickable());
    }

    @Test
    public void refreshCountsVisitsOfTheShareLink() throws IOException {
        UserMainActivity main = loggedIn("13800000009");
        main.findViewById(R.id.iv_add_star).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoShareDialog);

        for (int i = 0; i < 2; i++) {
            new URL(main.fenxUrl).openStream().close();
        }
        main.findViewById(R.id.iv_add_star).performClick();
        idle();
        ShareStarDialog dialog = (ShareStarDialog) ShadowDialog.getLatestDialog();
        assertEquals("有2人查看了你分享的连接", ((TextView) dialog.findViewById(R.id.tv_persongNum)).getText().toString());
        assertEquals("你获得400个星星", ((TextView) dialog.findViewById(R.id.tv_starNum)).getText().toString());
        assertEquals("400", stars(main));
        dialog.findViewById(R.id.btn_fenxiang).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat_friend).isShown());
    }

    @Test
    public void invitationCodeGivesStars() {
        login("13800000010");
        String inviter = Config.getinvite_code();
        UserMainActivity main = loggedIn("13800000011");
        submit(main, R.id.btn_yaoqingma, inviter);
        assertEquals("邀请成功 +200星", ShadowToast.getTextOfLatestToast());
        assertEquals("200", stars(main));
    }

    @Test
    public void invitationCodeErrors() {
        login("13800000012");
        String inviter = Config.getinvite_code();
        UserMainActivity main = loggedIn("13800000014");
        assertTrue(submit(main, R.id.btn_yaoqingma, "").isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        submit(main, R.id.btn_yaoqingma, "NOSUCH");
        assertEquals("失败了，邀请码输入错误", ShadowToast.getTextOfLatestToast());
        submit(main, R.id.btn_yaoqingma, Config.getinvite_code());
        assertEquals("失败了，自己不能邀请自己哦", ShadowToast.getTextOfLatestToast());
        submit(main, R.id.btn_yaoqingma, inviter);
        submit(main, R.id.btn_yaoqingma, inviter);
        assertEquals("失败了，您已经接受了其它用户的邀请了", ShadowToast.getTextOfLatestToast());
        assertEquals("200", stars(main));
    }

    @Test
    public void organisationCouponByPhone() {
        UserMainActivity main = loggedIn("13800000015");
        assertTrue(submit(main, R.id.btn_jigou, "").isShowing());
        submit(main, R.id.btn_jigou, "1390000000");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        submit(main, R.id.btn_jigou, "13900000001");
        assertEquals("兑换成功 +1000星", ShadowToast.getTextOfLatestToast());
        submit(main, R.id.btn_jigou, "13900000001");
        assertEquals("兑换失败", ShadowToast.getTextOfLatestToast());
        assertEquals("1000", stars(main));
    }

    @Test
    public void couponCodeOnce() {
        UserMainActivity main = loggedIn("13800000016");
        submit(main, R.id.btn_duihuanma, "LE2018");
        assertEquals("兑换成功 +300星", ShadowToast.getTextOfLatestToast());
        submit(main, R.id.btn_duihuanma, "LE2018");
        assertEquals("兑换失败", ShadowToast.getTextOfLatestToast());
        assertEquals("300", stars(main));
    }
}
