/*
 * Shows short toasts centered on screen, built from the Application instance's context, from
 * either a string or a string resource id; showDebug has an empty body and shows nothing.
 */
package com.prirenix.app000005.common.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.prirenix.app000005.Application;

public class ToastUtils {

    public static void show(final String str) {
        Toast toast = Toast.makeText(Application.getInstance().getApplicationContext(), str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(final int strId) {
        Toast toast = Toast.makeText(Application.getInstance().getApplicationContext(), strId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showDebug(final String str) {
    }
}
