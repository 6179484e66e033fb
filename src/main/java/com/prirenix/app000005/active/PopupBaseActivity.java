/*
 * Base for popup activities, which take their status bar look from the activity on top when first
 * asked and close themselves on a PromotionPlaceholder event. Registration with EventBus is sticky
 * in onCreate and undone in onDestroy, so a placeholder posted as sticky before the popup opens
 * closes it at once.
 */
package com.prirenix.app000005.active;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.prirenix.app000005.active.promotion.PromotionPlaceholder;
import com.prirenix.app000005.common.ActivityHolder;
import com.prirenix.app000005.common.uibase.BaseActivity;

import de.greenrobot.event.EventBus;

public class PopupBaseActivity extends BaseActivity {

    // -1: not resolved yet, 0: false, 1: true
    private int cachedStatusBarLight = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public boolean isStatusBarTransparent() {
        // Resolved once from the activity shown beneath the popup
        if (cachedStatusBarLight == 0 || cachedStatusBarLight == 1) {
            // Later calls return the cached answer without consulting the top activity again.
            return cachedStatusBarLight == 1;
        }
        Class<BaseActivity> clazz = BaseActivity.class;
        Activity activity = ActivityHolder.getTop();
        // A top activity that is null or not a BaseActivity falls back to the superclass default.
        if (clazz.isInstance(activity)) {
            BaseActivity baseActivity = (BaseActivity) activity;
            cachedStatusBarLight = baseActivity.isStatusBarTransparent() ? 1 : 0;
        } else {
            cachedStatusBarLight = super.isStatusBarTransparent() ? 1 : 0;
        }
        return cachedStatusBarLight == 1;
    }

    /**
     * Overrides the value taken from the activity beneath and reapplies the light status bar flag.
     */
    public void setStatusBarTransparent(boolean transparent) {
        // Caching the value makes later isStatusBarTransparent() calls return it instead of the
        // top activity's.
        cachedStatusBarLight = transparent ? 1 : 0;
        View decorView = getWindow().getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        if (transparent) {
            // Only the light status bar bit is set or cleared, and the other visibility bits are
            // kept.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PromotionPlaceholder event) {
        // Skips finish() when the activity is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }
}
