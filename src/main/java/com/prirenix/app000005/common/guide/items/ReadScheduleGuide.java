/*
 * Queue entry for ReadScheduleActivity that shows when a schedule with title and content has been
 * set and its flag is unset.
 */
package com.prirenix.app000005.common.guide.items;

import android.text.TextUtils;

import com.prirenix.app000005.active.ReadScheduleActivity;
import com.prirenix.app000005.common.guide.ActivityQueueItem;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.personalcenter.api.PersonalScheduleModel;

public class ReadScheduleGuide extends ActivityQueueItem {
    /**
     * Static and shared by all instances; it must be assigned before the queue checks it, and null
     * means the entry is skipped.
     */
    public static PersonalScheduleModel.ScheduleItem schedule = null;

    public ReadScheduleGuide() {
        super(ReadScheduleActivity.class);
    }

    @Override
    public boolean shouldShow() {
        // The flag key is "ReadScheduleActivity", and this class only reads it.
        return schedule != null
                && !TextUtils.isEmpty(schedule.title)
                && !TextUtils.isEmpty(schedule.content)
                && !PrefsUtils.getBoolean(activityClass.getSimpleName(), false);
    }

    @Override
    public Action getAction() {
        return Action.NEXT;
    }
}
