/*
 * Holds the app-wide night-mode flag, stored in preferences under "READER_NIGHT_MODE" and read
 * once when the class loads. setNightMode acts only on a real change: it saves the flag, recolors
 * the statusBarMask of each BaseActivity on ActivityHolder's stack, then posts a NightModeEvent on
 * the default EventBus. applyNightMode and reapplyNightMode only recolor and never save or post.
 */
package com.prirenix.app000005.common.utils;

import android.app.Activity;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.ActivityHolder;
import com.prirenix.app000005.common.uibase.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.Stack;

public class NightModeManager {
    /**
     * Read once at class initialization; later changes go through setNightMode.
     */
    private static boolean nightMode = PrefsUtils.getBoolean("READER_NIGHT_MODE", false);

    public static boolean isNightMode() {
        return nightMode;
    }

    public static void setNightMode(boolean nightMode) {
        // Setting the current value is a no-op, so no duplicate save or event occurs.
        if (NightModeManager.nightMode != nightMode) {
            NightModeManager.nightMode = nightMode;
            PrefsUtils.putBoolean("READER_NIGHT_MODE", nightMode);
            applyNightMode(nightMode);
            EventBus.getDefault().post(new NightModeEvent(nightMode));
        }
    }

    public static void applyNightMode(boolean nightMode) {
        if (nightMode) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
    }

    private static void applyDayTheme() {
        Stack<Activity> activities = ActivityHolder.getActivityStack();
        // Only activities still on ActivityHolder's stack are updated, and each BaseActivity must
        // have a non-null statusBarMask.
        for (Activity activity : activities) {
            if (activity instanceof BaseActivity)
            {
                BaseActivity act = (BaseActivity) activity;
                act.statusBarMask.setBackgroundColor(activity.getResources().getColor(R.color.t_00000000));
            }
        }
    }

    private static void applyNightTheme() {
        Stack<Activity> activities = ActivityHolder.getActivityStack();
        for (Activity activity : activities) {
            if (activity instanceof BaseActivity)
            {
                BaseActivity act = (BaseActivity) activity;
                act.statusBarMask.setBackgroundColor(activity.getResources().getColor(R.color.t_66000000));
            }
        }
    }

    public static void reapplyNightMode() {
        applyNightMode(nightMode);
    }
}
