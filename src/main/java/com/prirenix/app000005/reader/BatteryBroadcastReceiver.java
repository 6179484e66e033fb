/*
 * Turns each battery broadcast into a fraction, level divided by scale, kept in batteryLevel.
 */
package com.prirenix.app000005.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level, from 0 to 1, for the page footer.
 */
class BatteryBroadcastReceiver extends BroadcastReceiver {
    /**
     * Stays 1, meaning full, until a broadcast with usable extras arrives.
     */
    float batteryLevel = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // -1 marks a missing extra, and scale > 0 also avoids dividing by zero. Example: level 45
        // and scale 100 give 0.45.
        if (level >= 0 && scale > 0) {
            batteryLevel = (float) level / scale;
        }
    }
}
