package com.prirenix.app000005.common.utils;

import android.content.Context;

/**
 * 书封的尺寸：三列排布时的宽度、间距和高宽比
 */
public class NovelImageSizes {

    // 书封高宽比（120:90）
    private static final double IMAGE_RATIO = 120.0 / 90.0;
    private static final float THREE_COLUMN_GAP_DP = 15f;

    /**
     * Cover height over width.
     */
    public static double getImageRatioBenchmark() {
        return IMAGE_RATIO;
    }

    /**
     * Space beside and between the three covers of a row, in px.
     */
    public static int getThreeColumnImageGap(Context context) {
        return DisplayUtils.dpToPx(context, THREE_COLUMN_GAP_DP);
    }

    /**
     * Cover width when three covers and four gaps fill the screen width, in px.
     */
    public static int getThreeColumnImageEdge(Context context) {
        return (DisplayUtils.getScreenWidth(context) - 4 * getThreeColumnImageGap(context)) / 3;
    }
}
