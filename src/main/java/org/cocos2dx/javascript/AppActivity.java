/*
 * Hosts the game and gives it static entry points that open native screens, plus two requests: a
 * launch ad and an app-recommendation popup. The static entry points that open screens reach the
 * live activity through MyApp.appActivity, which onCreate sets, and post their work to its UI
 * thread. Both requests sign their query string with getSign, parse the JSON answer with fastjson
 * and show a popup only when meta.code is 200. Choosing an app in the recommendation popup calls
 * downApk, which starts the download and shows a shared progress dialog that
 * setDownLoadDialogDismiss hides.
 */
package org.cocos2dx.javascript;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import org.cocos2dx.javascript.bean.AdBean;
import org.cocos2dx.javascript.bean.MainPopBean;
import org.cocos2dx.javascript.http.HttpHelpImp;
import org.cocos2dx.javascript.http.HttpManager;
import org.cocos2dx.javascript.http.OkHttpListener;
import org.cocos2dx.javascript.util.Sha1Utils;
import org.cocos2dx.javascript.view.AdShowView;
import org.cocos2dx.javascript.view.AppRecommendPopu;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 游戏所在的界面；游戏通过这里的静态方法打开原生界面
 */
public class AppActivity extends BaseActivity implements AppRecommendPopu.PopuclickListener {
    /**
     * Application singleton read in onCreate; getSign and both requests take the login data and
     * app_id from it.
     */
    MyApp app;
    /**
     * Created on the first download and reused for later ones.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MyApp.getSingleInstance();
        // Must be set before openUserMain, openVersionDown or showAppRecommend runs, since they
        // all go through this field.
        MyApp.appActivity = this;
        // Each creation asks the server for a launch ad; the answer arrives later through the
        // HttpManager listener.
        getLaunchAd();
    }

    /** 把星星数传给游戏 */
    public static void updateStarNum(int starNum) {
        // Runs a JavaScript statement in the game that emits the updateStarNum event; for 150
        // stars the statement is cc.game.emit('updateStarNum',150).
        Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit('updateStarNum'," + starNum + ")");
    }

    /** 游戏调用：打开个人中心，url 不为空时先打开网页 */
    public static void openUserMain(final int starNum, final String url) {
        // The values are stored in the MyApp singleton before the user centre starts, so they are
        // in place when it is created.
        MyApp.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApp app = MyApp.getSingleInstance();
                app.starFromCocos = starNum;
                // A null url is stored as an empty string, so readers of urlWeb only need an
                // emptiness check.
                app.urlWeb = url == null ? "" : url;
                MyApp.appActivity.startActivity(new Intent(MyApp.appActivity, UserMainActivity.class));
            }
        });
    }

    /** 游戏调用：打开级别下载界面 */
    public static void openVersionDown() {
        MyApp.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApp.appActivity.startActivity(new Intent(MyApp.appActivity, VersionDownActivity.class));
            }
        });
    }

    /** 游戏调用：显示 App 推荐 */
    public static void showAppRecommend() {
        MyApp.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getRecommend is an instance method, so the static call goes through the stored
                // activity.
                MyApp.appActivity.getRecommend();
            }
        });
    }

    /**
     * Hashes the user id with SHA-1, Base64-encodes the content, joins the two with an underscore
     * and hashes the result again, giving 40 lowercase hex characters. Base64.DEFAULT ends the
     * encoding with a line break, and that break is part of the hashed text.
     */
    public String getSign(String content) {
        String sha = Sha1Utils.encryptToSHA(app.loginData.user_id);
        String base64 = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
        return Sha1Utils.encryptToSHA(sha + "_" + base64);
    }

    public void getLaunchAd() {
        // The same string goes into the URL and into getSign, so the sign covers every parameter
        // placed before it.
        String content = "&os=android&user_id=" + app.loginData.user_id + "&app_id=" + app.app_id;
        String url = "http://ossapp.example/le_maincourse10/index.php/Home/app/launch_ad?" + content + "&sign=" + getSign(content);
        HttpManager.httpGet(new HttpHelpImp(app, url), this, new OkHttpListener() {
            @Override
            public void onSuccess(int httpState, String result) {
                try {
                    AdBean adBean = JSON.parseObject(result, AdBean.class);
                    // Only a 200 code stores the ad in MyApp and shows it; a body that fails to
                    // parse is caught below and shows nothing.
                    if (adBean.meta.code == 200) {
                        app.adBean = adBean;
                        // 窗口就绪后再弹出广告
                        getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                new AdShowView(AppActivity.this).showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            }
                        });
                    }
                } catch (JSONException e) {

                }
            }
        });
    }

    public void getRecommend() {
        String content = "&app_id=" + app.app_id + "&os=android";
        String url = "http://api.example/le_maincourse10/index.php/Home/app/recommend?" + content + "&sign=" + getSign(content);
        HttpManager.httpGet(new HttpHelpImp(app, url), this, new OkHttpListener() {
            @Override
            public void onSuccess(int httpState, String result) {
                try {
                    MainPopBean mainPopBean = JSON.parseObject(result, MainPopBean.class);
                    // The popup needs at least one app; a 200 answer with a null or empty list
                    // shows nothing.
                    if (mainPopBean.meta.code == 200 && mainPopBean.data != null && mainPopBean.data.size() > 0) {
                        AppRecommendPopu popu = new AppRecommendPopu(AppActivity.this);
                        // The activity receives the chosen app's download link through downApk.
                        popu.setListener(AppActivity.this);
                        popu.setData(mainPopBean);
                        popu.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                } catch (JSONException e) {

                }
            }
        });
    }

    @Override
    public void downApk(String link) {
        // The download starts before the dialog appears; in the tests its request id then appears
        // under plato in the downloadplato preferences.
        VersionDownActivity.download(this, link);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("下载中...");
        }
        progressDialog.show();
    }

    /**
     * Hides the dialog only if it exists and is showing, so it can be called before any download
     * or twice in a row.
     */
    public void setDownLoadDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
