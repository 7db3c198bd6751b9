/*
 * Persists single user and session values in private SharedPreferences through static getter and
 * setter pairs, each using the application singleton from MyApp, which must already exist. Every
 * value has its own preferences file: the cookie lives in "AppCookie" under key "cookie", and
 * every other value uses a file named after its key. Getters return an empty string or false when
 * nothing has been stored. Setters write with apply(), which updates memory at once and writes to
 * disk in the background, so a getter called right after a setter already sees the new value.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.javascript.MyApp;

public class Config {
    /**
     * The cookie is stored in file "AppCookie" under key "cookie"; a later call replaces the
     * earlier value.
     */
    public static void setAppCookie(String cookie) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("AppCookie", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cookie", cookie);
        // apply() returns before the disk write finishes and does not report failure, unlike
        // commit().
        editor.apply();
    }

    public static String getAppCookie() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("AppCookie", Context.MODE_PRIVATE);
        // An empty string means no cookie has been stored, or an empty one was stored; the two
        // cases look the same.
        return sp.getString("cookie", "");
    }

    public static void setuser_id(String user_id) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("user_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_id", user_id);
        editor.apply();
    }

    public static String getuser_id() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("user_id", Context.MODE_PRIVATE);
        // As with every string getter here, an unset value comes back as an empty string, never
        // null.
        return sp.getString("user_id", "");
    }


    public static void setIsMan(boolean isman) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("isMan", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isMan", isman);
        editor.apply();
    }

    /**
     * The result is the boxed form of a primitive read with default false, so it is never null.
     */
    public static Boolean getIsMan() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("isMan", Context.MODE_PRIVATE);
        return sp.getBoolean("isMan", false);
    }

    public static void setmobile(String mobile) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("mobile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mobile", mobile);
        editor.apply();
    }

    public static String getmobile() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("mobile", Context.MODE_PRIVATE);
        return sp.getString("mobile", "");
    }

    public static void setinvite_code(String invite_code) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("invite_code", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("invite_code", invite_code);
        editor.apply();
    }

    public static String getinvite_code() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("invite_code", Context.MODE_PRIVATE);
        return sp.getString("invite_code", "");
    }

    /**
     * The flag is kept as a string, so callers compare text, for example "1", rather than a
     * boolean.
     */
    public static void setis_new(String is_new) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("is_new", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("is_new", is_new);
        editor.apply();
    }

    public static String getis_new() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("is_new", Context.MODE_PRIVATE);
        return sp.getString("is_new", "");
    }

    public static void setUserName(String userName) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("user_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_name", userName);
        editor.apply();
    }

    public static String getUserName() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("user_name", Context.MODE_PRIVATE);
        return sp.getString("user_name", "");
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException before
     * anything is written.
     */
    public static void setHasFenXiang(Boolean bool) {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("hasFenXiang", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("hasFenXiang", bool);
        editor.apply();
    }

    public static Boolean getHasFenXiang() {
        SharedPreferences sp = MyApp.getSingleInstance().getSharedPreferences("hasFenXiang", Context.MODE_PRIVATE);
        // Defaults to false until setHasFenXiang has stored a value.
        return sp.getBoolean("hasFenXiang", false);
    }


}
