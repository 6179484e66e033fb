/*
 * Holds one location reading, taken through the system location service on the first successful
 * init call, and hands it out from a static getter.
 */
package com.prirenix.app000005.common.location;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import platform.context.ContextHolder;

/**
 * 当前用户的经纬度（地理位置）
 */

public class LocationCache {
    private static LocationManager locationManager = null;
    private static boolean locationAvailable = false;
    private static Location lastLocation = null;

    public static void init() {
        // A failed attempt leaves this false, so the next init call tries again, while after a
        // success later calls return at once.
        if (!locationAvailable) {
            try {
                locationManager = (LocationManager) ContextHolder.getInstance().get(Application.class).getSystemService(Context.LOCATION_SERVICE);
                // The result can be null, and the call throws if location permission is missing,
                // which the catch absorbs.
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locationAvailable = true;
            }
            catch (Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * Returns null before a successful init or when no network location was known at that time.
     */
    public static Location getLastLocation() {
        return lastLocation;
    }
}
