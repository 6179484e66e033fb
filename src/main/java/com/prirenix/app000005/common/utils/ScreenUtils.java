package com.prirenix.app000005.common.utils;

import android.content.Context;

/**
 * Same measures as DisplayUtils, under the name some pages use.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
