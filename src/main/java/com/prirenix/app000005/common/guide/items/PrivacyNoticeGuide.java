/*
 * Queue entry for PrivacyNoticeActivity that shows until the "privacy_show" preference is true,
 * then stops the queue when it returns.
 */
package com.prirenix.app000005.common.guide.items;

import com.prirenix.app000005.active.PrivacyNoticeActivity;
import com.prirenix.app000005.common.guide.ActivityQueueItem;
import com.prirenix.app000005.common.utils.PrefsUtils;

public class PrivacyNoticeGuide extends ActivityQueueItem {


    private boolean privacyShown;

    public PrivacyNoticeGuide() {
        super(PrivacyNoticeActivity.class);
    }

    @Override
    public boolean shouldShow() {
        privacyShown = PrefsUtils.getBoolean("privacy_show", false);
        // This class never writes "privacy_show", so it keeps showing until other code sets it.
        return privacyShown == false;
    }

    @Override
    public Action getAction() {
        // BREAK makes the queue finish after the notice, so items queued behind it do not run in
        // that pass.
        return Action.BREAK;
    }
}
