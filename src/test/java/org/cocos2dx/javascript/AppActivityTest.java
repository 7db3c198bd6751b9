/*
 * Robolectric tests for the game activity's launch ad, the level download screen and the
 * app-recommendation popup, run against the backend that AppTestBase starts. Each test makes real
 * clicks and then reads shadow state: the latest popup, the latest dialog, the DownloadManager
 * requests and the next started activity. idle runs the main looper so HTTP answers and posted
 * runnables arrive before the assertions.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.littlenglish.le2.R;

import org.cocos2dx.javascript.bean.MainPopBean;
import org.cocos2dx.javascript.util.Config;
import org.cocos2dx.javascript.view.AdShowView;
import org.cocos2dx.javascript.view.AppRecommendPopu;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AppActivityTest extends AppTestBase {

    /**
     * setup runs the activity through resume; the extra idle delivers the launch-ad answer and the
     * posted runnable that shows the ad.
     */
    static AppActivity startGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return game;
    }

    /**
     * Robolectric tracks only the most recently shown popup, not every open one.
     */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static DownloadManager downloads() {
        return RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
    }

    @Test
    public void startShowsTheLaunchAd() {
        AppActivity game = startGame();
        assertSame(game, MyApp.appActivity);
        assertTrue(latestPopup() instanceof AdShowView);
        assertTrue(latestPopup().isShowing());
        // The backend's ad answer carries activity id 21, which AppActivity stores in
        // MyApp.adBean.
        assertEquals("21", MyApp.getSingleInstance().adBean.data.activity_id);
    }

    @Test
    public void adClaimOpensLinkAndCloseDeniesIt() {
        // Logging in first gives a saved user id, which the ad link must contain.
        login("13800000017");
        startGame();
        PopupWindow ad = latestPopup();
        ad.getContentView().findViewById(R.id.btn_lingqu).performClick();
        WebView web = next(MyApp.appActivity, WebActivity.class).findViewById(R.id.my_webview);
        // Only the prefix is checked; the text after mac= is left open.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://app.example/le_maincourse10/ad.html?user_id="
                + Config.getuser_id() + "&app_id=2&firstlaunch=1&ipad=0&mac="));
        assertFalse(ad.isShowing());

        // A second start shows the ad again; this time closing it must not start any activity.
        startGame();
        PopupWindow second = latestPopup();
        // Clears the activity started by the first claim, so the null check below sees only what
        // the close button did.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        second.getContentView().findViewById(R.id.btn_close).performClick();
        idle();
        assertEquals(null, shadowOf(MyApp.appActivity).getNextStartedActivity());
        assertFalse(second.isShowing());

        // On a third start the newest popup is still the closed second one, so no new ad appears
        // after a close.
        startGame();
        assertSame(second, latestPopup());
    }

    @Test
    public void levelsDownloadOtherLevelsOnly() {
        // Built on its own, without the game activity, to test the level list alone.
        VersionDownActivity levels = Robolectric.buildActivity(VersionDownActivity.class).setup().get();
        idle();
        // Tapping level 2 neither opens a dialog nor queues a download, unlike the other levels.
        levels.findViewById(R.id.lv2).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(0, shadowOf(downloads()).getRequestCount());

        // Level 4 shows a not-yet-available alert instead of downloading.
        levels.findViewById(R.id.lv4).performClick();
        assertEquals("暂未上线,敬请期待", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // Level 1 queues a download whose id is saved in preferences and shows a progress dialog.
        levels.findViewById(R.id.lv1).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        long id = levels.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
        assertEquals("http://app.example/le_maincourse10/download/le1.apk",
                shadowOf(shadowOf(downloads()).getRequest(id)).getUri().toString());

        Application app = RuntimeEnvironment.getApplication();
        // Marking the request successful and broadcasting completion acts out the system's finish;
        // the app must then close the dialog and open the downloaded file as an APK.
        shadowOf(shadowOf(downloads()).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertFalse(progress.isShowing());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(downloads().getUriForDownloadedFile(id), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A failed download for level 3 must start nothing.
        levels.findViewById(R.id.lv3).performClick();
        id = levels.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
        shadowOf(shadowOf(downloads()).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void recommendationsPickAndDownloadAnApp() {
        AppActivity game = startGame();
        // Called the way the game calls it; idle then delivers the recommendation answer and shows
        // the popup.
        AppActivity.showAppRecommend();
        idle();
        AppRecommendPopu popu = (AppRecommendPopu) latestPopup();
        View view = popu.getContentView();
        assertEquals("绘本乐园", text(view, R.id.tv_name_left));
        assertEquals("单词卡片", text(view, R.id.tv_name_right_5));
        // Choosing another app moves it into the left detail area with its name and description.
        view.findViewById(R.id.ll_name_right_3).performClick();
        assertEquals("动画学英语", text(view, R.id.tv_name_left));
        assertEquals("动画学英语：适合3-8岁", text(view, R.id.tv_name_info_1));

        // Moves the clock past the repeated-click window; the test then taps twice and expects
        // exactly one download request.
        SystemClock.sleep(1000);
        view.findViewById(R.id.btn_down).performClick();
        view.findViewById(R.id.btn_down).performClick();
        assertFalse(popu.isShowing());
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        long id = game.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
        assertEquals("http://app.example/le_maincourse10/download/app103.apk",
                shadowOf(shadowOf(downloads()).getRequest(id)).getUri().toString());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The activity's dismiss method closes the same progress dialog that downApk opened.
        game.setDownLoadDialogDismiss();
        assertFalse(progress.isShowing());
    }

    @Test
    public void oneRecommendedAppAndTapOutsideCloses() {
        AppActivity game = startGame();
        // Built by hand with a single app to check the layout for one entry.
        AppRecommendPopu popu = new AppRecommendPopu(game);
        popu.setData(JSON.parseObject("{\"meta\":{\"code\":200},\"data\":[{\"app_name\":\"绘本\"}]}", MainPopBean.class));
        popu.showAtLocation(game.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        View view = popu.getContentView();
        assertEquals("绘本", text(view, R.id.tv_name_right_1));
        // With one app, only the first right-hand slot is filled and the second is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.tv_name_right_2).getVisibility());
        // Tapping the content frame closes the popup.
        view.findViewById(R.id.fl_content).performClick();
        assertFalse(popu.isShowing());
    }
}
