/*
 * Reads screen size and density from the context's display metrics.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 2.75 is
        // 41.25, plus 0.5 is 41.75, which truncates to 41 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
