/*
 * Queue entry for UpdateGiftActivity that shows whenever AppConfig reports hasMineSysMsg; with no
 * stored flag it can show in every queue run while that holds.
 */
package com.prirenix.app000005.common.guide.items;

import com.prirenix.app000005.active.UpdateGiftActivity;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.guide.ActivityQueueItem;

public class UpdateGiftGuide extends ActivityQueueItem {

    public UpdateGiftGuide() {
        super(UpdateGiftActivity.class);
    }

    @Override
    public boolean shouldShow() {
        return AppConfig.getInstance().hasMineSysMsg();
    }

    @Override
    public Action getAction() {
        return Action.NEXT;
    }
}
