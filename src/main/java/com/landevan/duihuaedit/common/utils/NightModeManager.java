/*
 * Holds the reader night-mode flag, loaded from preferences when the class is first used, and dims
 * the screen by laying a full-window translucent view over it through WindowManager. setNightMode
 * persists a changed flag, shows or clears the overlay, and posts a NightModeEvent; refresh
 * re-applies the stored flag. The overlay view is created and added at most once. After that, only
 * its background is switched between black and transparent.
 */
package com.landevan.duihuaedit.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.common.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

public class NightModeManager {

    /**
     * Guards addOverlay so that the view is added to the WindowManager only once.
     */
    private static boolean overlayAdded;

    private static boolean nightMode = PrefsUtils.getBoolean("READER_NIGHT_MODE", false);

    private static View overlayView = null;

    public static boolean isNightMode() {
        return nightMode;
    }

    public static void setNightMode(boolean mode) {
        // A call with the current value does nothing: no preference write, no overlay change and
        // no event.
        if (nightMode != mode) {
            nightMode = mode;
            PrefsUtils.putBoolean("READER_NIGHT_MODE", nightMode);

            applyNightMode(mode);

            EventBus.getDefault().post(new NightModeEvent(mode));
        }
    }

    private static void addOverlay() {
        if (!overlayAdded) {
            WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
            overlayView = new View(Application.getInstance());

            // A full-screen layer that takes neither touches nor focus, so input still reaches the
            // windows below it.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    PixelFormat.TRANSLUCENT);
            params.x = 0;
            params.y = 0;
            // With a black background, this alpha gives 40% dimming. Hiding only makes the
            // background transparent and leaves the view in place.
            params.alpha = .4f;

            wm.addView(overlayView, params);

            overlayAdded = true;
        }

    }

    public static void applyNightMode(boolean nightMode) {
        if(nightMode){
            showOverlay();
        }else{
            hideOverlay();
        }
    }

    /**
     * Before the overlay has ever been added there is nothing to hide, so switching night mode off
     * is a no-op.
     */
    private static void hideOverlay() {
        if (overlayView != null) {
            overlayView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private static void showOverlay() {
        addOverlay();
        overlayView.setBackgroundColor(Color.BLACK);
    }

    /**
     * Re-applies the stored flag without writing preferences or posting an event.
     */
    public static void refresh() {
        applyNightMode(nightMode);
    }
}
