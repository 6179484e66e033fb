/*
 * Queue entry for FreshSignActivity. It shows when the app config carries signNewwelfareInfo and
 * the server time is later than a stored time for the current user or for -1. The queue continues
 * after it returns.
 */
package com.prirenix.app000005.common.guide.items;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.active.FreshSignActivity;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.guide.ActivityQueueItem;
import com.prirenix.app000005.common.utils.PrefsUtils;

public class FreshSignGuide extends ActivityQueueItem {
    public FreshSignGuide() {
        super(FreshSignActivity.class);
    }

    /**
     * 新用户签到福利弹窗是否应该显示
     */
    @Override
    public boolean shouldShow() {
        boolean result = false;
        // Without config or signNewwelfareInfo the result stays false.
        if (AppConfig.getInstance().getAppConfig() == null
                || AppConfig.getInstance().getAppConfig().signNewwelfareInfo == null) {
            result = false;
        } else {
            long serverTimeStamp = AppConfig.getInstance().getServerTime();
            long localTime;
            //未登录时使用 -1
            if (!SessionManager.getInstance().isLoggedIn()) {
                // The stored time defaults to 0, so any positive server time shows the entry until
                // a time is stored. For uid 42 the key would be "sign_new_welfare_time_42".
                localTime = PrefsUtils.getLong("sign_new_welfare_time_-1", 0L);
            } else {
                localTime = PrefsUtils.getLong("sign_new_welfare_time_" + SessionManager.getInstance().getUid(), 0L);
            }
            // Equal times do not show it; the server time must be strictly greater.
            if (serverTimeStamp > localTime) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public Action getAction() {
        return Action.NEXT;
    }
}
