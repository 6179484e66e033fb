package cn.zalretro.materialutil.tracker;

import android.view.View;

import cn.zalretro.adsuyi.ad.ADSuyiAd;

public class ReportTrackerFactory {

    /**
     * Null when there is no view to read the ad's material from.
     */
    public static ReportTracker create(ADSuyiAd ad, View ownedView) {
        if (ad == null || ownedView == null) {
            return null;
        }
        return new ReportTracker(ownedView);
    }
}
