/*
 * Reads this app's own package version name and code through PackageManager, and builds a device
 * identifier by trying the telephony device ID, then the Wi-Fi MAC address, then Settings.Secure
 * ANDROID_ID. Every method takes its Context from Application.getInstance() rather than from a
 * parameter.
 */
package com.landevan.duihuaedit.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.prirenix.app000005.Application;

public class AppUtils {

    /**
     * Looks up the PackageInfo for the app's own package name. If the lookup throws
     * NameNotFoundException, the error is logged and the empty string is returned instead.
     */
    public static String getVersionName() {
        String name = "";
        Context context = Application.getInstance();
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            Log.d("Version", "versionName = " + info.versionName);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Version", "Can't get version name");
        }
        return name;
    }

    /**
     * Does the same lookup as getVersionName but returns 0 when the package cannot be found, so 0
     * also serves as the failure value.
     */
    public static int getVersionCode() {
        int code = 0;
        Context context = Application.getInstance();
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            Log.d("Version", "versionCode = " + info.versionCode);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Version", "Can't get version code");
        }
        return code;
    }

    public static String getDeviceId() {
        Context context = Application.getInstance();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        // A null or empty telephony ID falls back to the Wi-Fi MAC address. Any exception in that
        // step is swallowed so that the next fallback still runs.
        if (TextUtils.isEmpty(deviceId)) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                deviceId = wifi.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
            }
        }

        // This last fallback is reached only when both earlier sources gave null or empty text.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return deviceId;
    }
}
