/*
 * Ties a mute toggle to the app-wide AppSettings.videoMuted field and to the shared player's
 * volume.
 */
package com.prirenix.app000005.essence.channel;

import android.widget.CompoundButton;

import com.prirenix.app000005.common.AppSettings;
import com.prirenix.app000005.video.VideoPlayerManager;

/**
 * Stores the mute setting and applies it to the player.
 */
class MuteCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final BannerVideoAdapter adapter;

    MuteCheckedListener(BannerVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.videoMuted = isChecked;
        // Checked means muted and sets volume 0.0; unchecked sets full volume 1.0.
        VideoPlayerManager.getInstance().setVolume(isChecked ? 0.0F : 1.0F);
    }
}
