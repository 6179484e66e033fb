/*
 * Builds explicit Intents to a class, with a Bundle's extras when one is given, and starts them
 * directly or for a result. The other names forward to these methods. hideSoftInput closes the
 * keyboard of the focused view.
 */
package com.prirenix.app000005.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 打开页面
 */
public class ActivityUtils {

    public static void startActivity(Activity activity, Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    /**
     * The bundle's entries become the intent's extras; a null bundle adds none.
     */
    public static void startActivity(Activity activity, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public static void start(Activity activity, Class<?> clazz, Bundle bundle) {
        startActivity(activity, clazz, bundle);
    }

    public static void startWithBundle(Activity activity, Class<?> clazz, Bundle bundle) {
        startActivity(activity, clazz, bundle);
    }

    public static void openActivity(Activity activity, Class<?> clazz) {
        startActivity(activity, clazz);
    }

    public static void openActivityWithExtras(Activity activity, Class<?> clazz, Bundle bundle) {
        startActivity(activity, clazz, bundle);
    }

    /**
     * The requestCode comes back to the calling activity's onActivityResult, where the result can
     * be told apart.
     */
    public static void startActivityForResult(Activity activity, Class<?> clazz, int requestCode) {
        activity.startActivityForResult(new Intent(activity, clazz), requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The caller builds the Intent, so flags, actions and extras are its own; this only starts it
     * for a result.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        startActivityForResult(activity, intent, requestCode);
    }

    /**
     * 页面上的输入法操作
     * Hides the soft keyboard of the view that has focus, if any.
     */
    public static void hideSoftInput(Activity activity) {
        // getCurrentFocus is null when no view has focus, and then there is no keyboard to hide.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the InputMethodManager which window to close
            // the keyboard for; flags 0 requests no special behaviour.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
