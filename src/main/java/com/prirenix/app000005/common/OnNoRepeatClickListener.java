/*
 * Drops a click that comes within 500 ms of the last click that was let through. With clicks at
 * 1000 and 1300 ms, the second is ignored and one at 1600 ms passes.
 */
package com.prirenix.app000005.common;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：两次点击间隔小于 MIN_CLICK_INTERVAL 时忽略后一次
 */
public abstract class OnNoRepeatClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500L;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onNoRepeatClick(v);
        }
    }

    public abstract void onNoRepeatClick(View v);
}
