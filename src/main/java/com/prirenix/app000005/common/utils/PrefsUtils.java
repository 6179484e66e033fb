/*
 * Reads and writes typed values in the app's private SharedPreferences file named pref, fetched
 * from the Application singleton on every call. Getters return the given default when the key is
 * absent. Setters commit through apply, so later reads see the new value at once while the disk
 * write happens in the background. setFlag and setString only forward to putBoolean and putString.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirenix.app000005.Application;

/**
 * 本地设置，存于 "pref" 文件
 */
public class PrefsUtils {

    private static SharedPreferences prefs() {
        return Application.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        // As with every getter here, a value stored under the key with another type makes
        // SharedPreferences throw ClassCastException.
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setString(String key, String value) {
        putString(key, value);
    }
}
