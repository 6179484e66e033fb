/*
 * Reports whether the active network is connected, using the Application held by ContextHolder to
 * reach ConnectivityManager.
 */
package cn.zalretro.materialutil.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import platform.context.ContextHolder;

public class NetworkUtil {

    /**
     * True if the device has a connected network.
     */
    public static boolean isAvailable() {
        Application app = ContextHolder.getInstance().get(Application.class);
        // With no Application registered, the answer is false rather than an error.
        if (app == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
