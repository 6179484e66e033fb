package com.prirenix.app000005.common;

import android.app.Activity;

import java.util.List;

/**
 * The pages held by ActivityHolder, under the name the push pages use.
 */
public class ActivityStack {

    public static List<Activity> getActivities() {
        return ActivityHolder.getActivityStack();
    }
}
