package com.prirenix.app000005.common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用内已打开页面的栈，栈顶为当前页面
 */
public class ActivityHolder {

    private static final Stack<Activity> activities = new Stack<>();

    /**
     * Puts the activity on top; one already held is moved there.
     */
    public static void push(Activity activity) {
        activities.remove(activity);
        activities.push(activity);
    }

    /**
     * Drops the activity from the stack (it is finishing or gone).
     */
    public static void finishActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every other held instance of the activity's class, keeping only this one.
     */
    public static void finishOldInstances(Activity activity) {
        for (Activity old : findActivities(activity.getClass())) {
            if (old != activity) {
                activities.remove(old);
                old.finish();
            }
        }
    }

    /**
     * Null when no page is open.
     */
    public static Activity getTop() {
        return activities.isEmpty() ? null : activities.peek();
    }

    public static Activity getCurrent() {
        return getTop();
    }

    public static Activity getCurrentActivity() {
        return getTop();
    }

    public static Activity getTopActivity() {
        return getTop();
    }

    /**
     * The topmost held instance of the class, or null.
     */
    public static Activity getActivity(Class<? extends Activity> clazz) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == clazz) {
                return activities.get(i);
            }
        }
        return null;
    }

    public static List<Activity> findActivities(Class<? extends Activity> clazz) {
        List<Activity> found = new ArrayList<>();
        for (Activity activity : activities) {
            if (activity.getClass() == clazz) {
                found.add(activity);
            }
        }
        return found;
    }

    /**
     * The live stack, bottom first.
     */
    public static Stack<Activity> getActivityStack() {
        return activities;
    }

    public static Stack<Activity> getStack() {
        return activities;
    }

    /**
     * Finishes every held page, which closes the app.
     */
    public static void exitApp(Context context) {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
