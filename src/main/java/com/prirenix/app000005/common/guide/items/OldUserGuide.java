/*
 * Queue entry for OldUserGuideActivity offered only to logged-out users who have not been flagged,
 * and only when AppConfig reports the feature enabled.
 */
package com.prirenix.app000005.common.guide.items;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.active.OldUserGuideActivity;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.guide.ActivityQueueItem;
import com.prirenix.app000005.common.utils.PrefsUtils;

public class OldUserGuide extends ActivityQueueItem {
    public OldUserGuide() {
        super( OldUserGuideActivity.class);
    }

    @Override
    public boolean shouldShow() {
        if (!SessionManager.getInstance().isLoggedIn()
                && !PrefsUtils.getBoolean(activityClass.getSimpleName(), false)) {
            return  AppConfig.getInstance().isFeatureEnabled();
        } else {
            // Any check while logged in, or once flagged, sets the flag, so after one logged-in
            // check it never shows again, even after logout. A logged-out check with the feature
            // disabled leaves the flag unset.
            PrefsUtils.putBoolean(activityClass.getSimpleName(), true);
        }
        return false;
    }

    @Override
    public Action getAction() {
        return Action.NEXT;
    }
}
