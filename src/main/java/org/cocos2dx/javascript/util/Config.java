package org.cocos2dx.javascript.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.javascript.MyApp;

public class Config {
    public static void setAppCookie(String cookie) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("AppCookie", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cookie", cookie);
        editor.apply();
    }

    public static String getAppCookie() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("AppCookie", Context.MODE_PRIVATE);
        String cookie = sp.getString("cookie", "");
        return cookie;
    }

    public static void setuser_id(String cookie) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("user_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_id", cookie);
        editor.apply();
    }

    public static String getuser_id() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("user_id", Context.MODE_PRIVATE);
        String cookie = sp.getString("user_id", "");
        return cookie;
    }


    public static void setIsMan(boolean isman) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("isMan", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isMan", isman);
        editor.apply();
    }

    public static Boolean getIsMan() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("isMan", Context.MODE_PRIVATE);
        boolean cookie = sp.getBoolean("isMan", false);
        return cookie;
    }

    public static void setmobile(String cookie) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("mobile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mobile", cookie);
        editor.apply();
    }

    public static String getmobile() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("mobile", Context.MODE_PRIVATE);
        String cookie = sp.getString("mobile", "");
        return cookie;
    }

    public static void setinvite_code(String cookie) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("invite_code", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("invite_code", cookie);
        editor.apply();
    }

    public static String getinvite_code() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("invite_code", Context.MODE_PRIVATE);
        String cookie = sp.getString("invite_code", "");
        return cookie;
    }

    public static void setis_new(String cookie) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("is_new", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("is_new", cookie);
        editor.apply();
    }

    public static String getis_new() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("is_new", Context.MODE_PRIVATE);
        String cookie = sp.getString("is_new", "");
        return cookie;
    }

    public static void setUserName(String cookie) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("user_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_name", cookie);
        editor.apply();
    }

    public static String getUserName() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("user_name", Context.MODE_PRIVATE);
        String cookie = sp.getString("user_name", "");
        return cookie;
    }

    public static void setHasFenXiang(Boolean bool) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("hasFenXiang", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("hasFenXiang", bool);
        editor.apply();
    }

    public static Boolean getHasFenXiang() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("hasFenXiang", Context.MODE_PRIVATE);
        Boolean cookie = sp.getBoolean("hasFenXiang", false);
        return cookie;
    }


}
