/*
 * Rescales a context's DisplayMetrics so density follows a 1920 by 1080, 5-inch reference screen,
 * scaled by the device's shorter side. The first call records the device density, and any target
 * above it is damped to 80 percent of the excess.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * android 屏幕适配方案
 */
public class ScreenUtil {

    // 基准尺寸
    private static final float STANDARD_WIDTH = 1920; // 基准宽度

    private static final float STANDARD_HEIGHT = 1080; // 基准高度

    // 基准屏幕对角线尺寸，单位英寸
    private static final float STANDARD_SCREEN_INCH = 5;

    // 这里使用一个初始值，用来存储原始的逻辑密度
    private static float ORIGINAL_DENSITY = -1;

    public static void resetDensity(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // 获取实际尺寸,单位像素
        int actualWidth = Math.min(dm.widthPixels, dm.heightPixels);

        // Shorter side over 1080: 720 pixels gives 0.667, 1080 gives 1.0.
        float scaleRate = actualWidth / Math.min(STANDARD_WIDTH, STANDARD_HEIGHT);

        // 基准逻辑密度＝基准对角线像素／基准对角线英寸／160
        float referenceDensity = (float) Math.sqrt(STANDARD_WIDTH * STANDARD_WIDTH + STANDARD_HEIGHT * STANDARD_HEIGHT)
                / STANDARD_SCREEN_INCH / DisplayMetrics.DENSITY_DEFAULT;

        // 目标像素密度＝基准像素密度Ｘ实际尺寸Ａ／设计尺寸Ａ
        float targetDensity = referenceDensity * scaleRate;

        // 记录原始的逻辑密度
        if (ORIGINAL_DENSITY == -1) {
            ORIGINAL_DENSITY = dm.density;
        }

        // Only increases are damped: an original of 2.0 and a target of 2.754 give 2.0 + 0.754 ×
        // 0.8 ≈ 2.603.
        if (targetDensity > ORIGINAL_DENSITY) {
            targetDensity = ORIGINAL_DENSITY
                    + (targetDensity - ORIGINAL_DENSITY) * 0.8f;
        }

        dm.density = targetDensity;
        // densityDpi and scaledDensity both follow the new density, so dp and sp scale alike;
        // 2.603 gives 416 dpi.
        dm.densityDpi = (int) (dm.density * DisplayMetrics.DENSITY_DEFAULT);
        dm.scaledDensity = dm.density;
    }
}
