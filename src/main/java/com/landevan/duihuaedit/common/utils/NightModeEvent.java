/*
 * Carries the new night-mode flag that NightModeManager posts on EventBus.
 */
package com.landevan.duihuaedit.common.utils;

public class NightModeEvent {

    public boolean nightMode;

    public NightModeEvent(boolean nightMode) {
        this.nightMode = nightMode;
    }

}
