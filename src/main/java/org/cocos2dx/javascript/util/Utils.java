/*
 * Small helpers that read display, network and Wi-Fi state, show toasts and filter repeated
 * clicks. Several use the MyApp singleton as their context, so they work only after the
 * application has been created. isFastClick keeps the last accepted time for each tag in a static
 * map guarded by the class lock.
 */
package org.cocos2dx.javascript.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.MyApp;

public class Utils {
    /**
     * Default window in milliseconds for the no-argument isFastClick.
     */
    private static final int CLICK_INTERVAL = 500;
    private static final Map<String, Long> lastClickTimes = new HashMap<>();

    public static int dip2px(float dpValue) {
        float scale = MyApp.getSingleInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; at density 2.0, 10.3 dp gives
        // 20.6 + 0.5 = 21.1, so 21 pixels.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        float scale = MyApp.getSingleInstance().getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 21 px at density 2.0 gives 10.5 + 0.5 = 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void showToast(String msg) {
        Toast.makeText(MyApp.getSingleInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 防止重复点击
     */
    public static boolean isFastClick() {
        return isFastClick("click", CLICK_INTERVAL);
    }

    /**
     * 同一 tag 在 interval 毫秒内再次调用时返回 true
     */
    public static synchronized boolean isFastClick(String tag, int interval) {
        // elapsedRealtime counts from boot and does not jump when the wall clock is changed.
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(tag);
        // A fast call does not refresh the stored time, so the window counts from the last
        // accepted call; with 500 ms, calls at 0, 300 and 600 return false, true, false. The first
        // call for a new tag always returns false.
        if (last != null && now - last < interval) {
            return true;
        }
        lastClickTimes.put(tag, now);
        return false;
    }

    public static boolean isNetWork() {
        ConnectivityManager manager = (ConnectivityManager) MyApp.getSingleInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, so large and xlarge screens both count as a pad.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
