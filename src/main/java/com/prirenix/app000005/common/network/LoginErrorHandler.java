/*
 * Reacts to a server error code: code 10007 logs the user out and opens the login page, and every
 * other code shows the message as a toast. The return value reports whether the code was handled.
 */
package com.prirenix.app000005.common.network;

import android.app.Activity;
import android.content.Context;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.ActivityHolder;
import com.prirenix.app000005.common.utils.ToastUtils;

import platform.http.callback.ErrorHandler;

public class LoginErrorHandler implements ErrorHandler {

    @Override
    public boolean handleError(int code, String message, String path) {
        boolean errorHandled = false;
        switch (code) {
            // Counts as handled even when no activity is current and nothing is done.
            case 10007:  // 当前登录失连
                Activity activity = ActivityHolder.getCurrent();
                if (activity != null) {
                    SessionManager.getInstance().logout(activity);
                    SessionManager.getInstance().openLoginPage((Context) activity);
                }
                errorHandled = true;
                break;

            default:
                // what no callback handled: the server's message, or the network-error text
                ToastUtils.show(message);
                // Other codes return false after the toast, leaving any further handling to the
                // caller.
                break;
        }
        return errorHandled;
    }
}
