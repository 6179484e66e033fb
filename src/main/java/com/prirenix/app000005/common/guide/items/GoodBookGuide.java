/*
 * Queue entry for GoodBookActivity driven by two configs. The entrance popup is checked first, and
 * the share config only if the first check gives false. Each check needs a non-empty schema and an
 * unset flag.
 */
package com.prirenix.app000005.common.guide.items;

import android.text.TextUtils;

import com.prirenix.app000005.active.GoodBookActivity;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.guide.ActivityQueueItem;
import com.prirenix.app000005.common.model.AppConfig.IndexPop;
import com.prirenix.app000005.common.model.AppConfig.PopupInfo;
import com.prirenix.app000005.common.utils.PrefsUtils;

public class GoodBookGuide extends ActivityQueueItem {
    public GoodBookGuide() {
        super(GoodBookActivity.class);
    }
    /**
     * Static, so it applies to every instance; setting it false makes shouldShow return false in
     * both checks.
     */
    public static boolean enabled = true;

    @Override
    public boolean shouldShow() {
        boolean result = false;
        PopupInfo channelPop = AppConfig.getInstance().getEntrance();
        IndexPop indexPop = AppConfig.getInstance().getShareConfig();
        if (enabled && channelPop != null && !TextUtils.isEmpty(channelPop.schema)) {
            // The flag key is the simple class name "GoodBookActivity"; this class only reads it.
            result = !PrefsUtils.getBoolean(activityClass.getSimpleName(), false);
        }
        if (!result && enabled && indexPop != null && !TextUtils.isEmpty(indexPop.schema)) {
            // The ctime is appended to the key, so ctime 100 checks "GoodBookActivity100", and
            // each new ctime can show the entry again.
            result = !PrefsUtils.getBoolean(activityClass.getSimpleName() + indexPop.ctime, false);
        }
        return result;
    }

    @Override
    public Action getAction() {
        return Action.NEXT;
    }
}
