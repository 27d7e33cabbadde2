/*
 * Display-metric helpers that convert dp to pixels and read the screen width.
 */
package com.welmera.wifimanager.utils;

import android.content.Context;

public class ActivityUtils {

    /**
     * dp 转换为像素
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5 +
        // 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int screenWdithSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
