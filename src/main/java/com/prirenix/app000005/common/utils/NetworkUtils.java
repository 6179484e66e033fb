/*
 * Tells whether the current connection is Wi-Fi by comparing NetworkState's type string.
 */
package com.prirenix.app000005.common.utils;

/**
 * 网络判断
 */
public class NetworkUtils {

    public static boolean isWifiConnected() {
        return "WIFI".equals(NetworkState.getNetworkType());
    }
}
