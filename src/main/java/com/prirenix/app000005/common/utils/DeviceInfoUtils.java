/*
 * Reads this app's own version code and name from the PackageManager, using the Application
 * singleton as context. packageInfo looks the package up again on each call, and both getters fall
 * back to 0 or an empty string when the lookup fails.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.prirenix.app000005.Application;

/**
 * 本应用安装包的版本信息
 */
public class DeviceInfoUtils {

    private static PackageInfo packageInfo() {
        Context context = Application.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : "";
    }
}
