/*
 * Queue entry for RedPackageActivity that shows at most once while its stored flag persists, and
 * only when AppConfig has a non-empty base URL.
 */
package com.prirenix.app000005.common.guide.items;

import android.text.TextUtils;

import com.prirenix.app000005.active.RedPackageActivity;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.guide.ActivityQueueItem;
import com.prirenix.app000005.common.utils.PrefsUtils;

public class RedPackageGuide extends ActivityQueueItem {

    public RedPackageGuide() {
        super(RedPackageActivity.class);
    }

    @Override
    public boolean shouldShow() {
        // The literal key equals the activity's simple class name.
        if (!PrefsUtils.getBoolean("RedPackageActivity", false)
                && !TextUtils.isEmpty(AppConfig.getInstance().getBaseUrl())) {
            // The flag is set during the check itself, so the entry counts as shown even if the
            // user leaves the page at once.
            PrefsUtils.putBoolean("RedPackageActivity", true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Action getAction() {
        // BREAK ends the queue after this page returns.
        return Action.BREAK;
    }
}
