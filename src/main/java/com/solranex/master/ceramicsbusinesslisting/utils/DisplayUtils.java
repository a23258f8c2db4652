/*
 * Two static helpers read the context's display metrics: one returns the screen width in pixels,
 * the other converts dp to px.
 */
package com.solranex.master.ceramicsbusinesslisting.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results; e.g. 1dp at density 1.5 gives
        // 1.5 + 0.5 = 2.0, so 2px.
        return (int) (dpValue * scale + 0.5f);
    }
}
