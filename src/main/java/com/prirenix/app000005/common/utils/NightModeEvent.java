/*
 * Carries the new night-mode flag that NightModeManager posts on EventBus after a change.
 */
package com.prirenix.app000005.common.utils;

public class NightModeEvent {
    public boolean nightMode;

    public NightModeEvent(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
