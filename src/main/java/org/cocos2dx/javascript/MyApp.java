/*
 * Holds the state the native screens share: the singleton reference, the current game activity,
 * the login session and values passed in from the game. onCreate stores the singleton first and
 * then restores the saved session from Config, so getSingleInstance returns null until the
 * application has been created.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import org.cocos2dx.javascript.bean.AdBean;
import org.cocos2dx.javascript.bean.LoginBean;
import org.cocos2dx.javascript.util.Config;
import org.cocos2dx.javascript.util.StringUtils;

public class MyApp extends Application {
    private static MyApp singleInstance;
    /**
     * Set by AppActivity.onCreate; the static entry points called from the game use it.
     */
    public static AppActivity appActivity = null;

    /** 本应用在后台的 app_id */
    public String app_id = "2";
    /** 游戏传来的星星数 */
    public int starFromCocos = 0;
    /** 游戏要求先打开的网页 */
    public String urlWeb = "";
    public boolean isLogin = false;
    /**
     * Never null; its fields are filled from Config in onCreate.
     */
    public LoginBean.Data loginData = new LoginBean.Data();
    public AdBean adBean;
    public VersionDownActivity downActivity;

    public static MyApp getSingleInstance() {
        return singleInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleInstance = this;
        // 恢复登录时保存的会话
        loginData.user_id = Config.getuser_id();
        loginData.mobile = Config.getmobile();
        loginData.invite_code = Config.getinvite_code();
        loginData.user_name = Config.getUserName();
        // A user counts as logged in when a saved user id exists; null or empty means logged out.
        isLogin = !StringUtils.isEmpty(loginData.user_id);
    }
}
