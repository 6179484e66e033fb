/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package cn.zalretro.materialutil.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "MaterialUtil";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
