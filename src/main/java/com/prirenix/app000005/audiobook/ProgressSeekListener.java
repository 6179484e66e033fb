/*
 * Maps the seek bar's position onto the track length and seeks the player only when the drag ends.
 */
package com.prirenix.app000005.audiobook;

import android.widget.SeekBar;

/**
 * Seeks to the point where the user lets go of the bar.
 */
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final AudioPlayerViewHolder holder;
    private final AudioPlayerManager manager;

    ProgressSeekListener(AudioPlayerViewHolder holder, AudioPlayerManager manager) {
        this.holder = holder;
        this.manager = manager;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The product is taken in long, so a long duration times the bar's max cannot overflow
        // int; e.g. duration 600000, max 1000 and progress 250 give 150000.
        manager.seekTo((int) ((long) manager.getDuration() * seekBar.getProgress() / seekBar.getMax()));
    }
}
