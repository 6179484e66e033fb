/*
 * Starts guide overlay pages and the page queue. Both showGuideLayouts methods build a key from
 * the version name and the ID array. They start the guide activity with the IDs in
 * "guideLayoutIDs" only when that key's flag is unset, then set it. showQueue posts a
 * PromotionPlaceholder so an open PageQueueMainActivity finishes, then starts a new one with the
 * items as "queueItems". isShowed reads the same key the guide methods write.
 */
package com.prirenix.app000005.common.guide;

import android.app.Activity;
import android.os.Bundle;

import com.prirenix.app000005.active.promotion.PromotionPlaceholder;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.DeviceInfoUtils;
import com.prirenix.app000005.common.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;

import de.greenrobot.event.EventBus;

/**
 * 引导浮层和弹窗队列的启动入口
 * <p>
 * 同一组引导浮层在同一版本中只显示一次
 */
public class GuideLauncher {
    public static void showGuideLayouts(Activity activity, int... guideLayoutID) {
        // The key depends on version and ID order: version name V with IDs {5, 7} gives "V_[5,
        // 7]", so {7, 5} is a separate group and a new version name shows the group again.
        String spName = DeviceInfoUtils.getVersionName() + "_" + Arrays.toString(guideLayoutID);
        boolean isIDHaveShowed = PrefsUtils.getBoolean(spName, false);
        if (!isIDHaveShowed) {
            ArrayList<Integer> ids = new ArrayList<>();
            for (int i : guideLayoutID) {
                ids.add(i);
            }
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("guideLayoutIDs", ids);
            ActivityUtils.startActivity(activity, InnerGuideActivity.class, bundle);
            // The flag is set as soon as the activity is started, not when the user leaves the
            // guide, so a group counts as shown even if it is dismissed at once.
            PrefsUtils.putBoolean(spName, true);
        }
    }

    public static void showGuideLayoutsLandscape(Activity activity, int... guideLayoutID) {
        // Shares the key format with the portrait method, so showing a group in either orientation
        // marks it shown for both.
        String spName = DeviceInfoUtils.getVersionName() + "_" + Arrays.toString(guideLayoutID);
        boolean isIDHaveShowed = PrefsUtils.getBoolean(spName, false);
        if (!isIDHaveShowed) {
            ArrayList<Integer> ids = new ArrayList<>();
            for (int i : guideLayoutID) {
                ids.add(i);
            }
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList("guideLayoutIDs", ids);
            ActivityUtils.startActivity(activity, InnerGuideLandscapeActivity.class, bundle);
            PrefsUtils.putBoolean(spName, true);
        }
    }

    public static void showQueue(Activity activity, ActivityQueueItem... queueItems) {
        //通知已打开的队列页面关闭
        EventBus.getDefault().post(new PromotionPlaceholder());
        Bundle bundle = new Bundle();
        // The varargs array is stored as one Serializable; PageQueueMainActivity reads it back as
        // Object[] and casts each element to QueueItem.
        bundle.putSerializable("queueItems", queueItems);
        ActivityUtils.startActivity(activity, PageQueueMainActivity.class, bundle);
    }

    public static boolean isShowed(int... guideLayoutID) {
        // Callers must pass the IDs in the same order used when showing, or the key will not
        // match.
        return PrefsUtils.getBoolean(DeviceInfoUtils.getVersionName() + "_" + Arrays.toString(guideLayoutID), false);
    }
}
