/*
 * Reports connectivity from the active network of the system ConnectivityManager, reached through
 * the Application singleton. activeNetwork queries it again on every call and yields null when the
 * service or an active network is absent. isConnected and getNetworkType both treat that null as
 * disconnected.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirenix.app000005.Application;

/**
 * 当前网络状态
 */
public class NetworkState {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE", or "NONE" when there is no connection.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
