/*
 * Toggles playback from the player row's button and redraws the row at once.
 */
package com.prirenix.app000005.audiobook;

import android.view.View;

/**
 * Pauses or resumes; with nothing loaded it starts the current chapter again.
 */
class PlayPauseClickListener implements View.OnClickListener {
    private final AudioPlayerViewHolder holder;
    private final AudioPlayerManager manager;
    private final AudioBookActivity activity;

    PlayPauseClickListener(AudioPlayerViewHolder holder, AudioPlayerManager manager, AudioBookActivity activity) {
        this.holder = holder;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (manager.isPlaying()) {
            manager.pause();
        } else if (!manager.resume() && manager.getNovelDetail() != null && manager.getCurrentChapter() != null) {
            activity.startPlayback(manager.getNovelDetail(), "" + manager.getCurrentChapter().chapterId, 0, 0, 1);
        }
        // Redraws the row straight away with autoRefresh false, so the button shows the new state
        // without starting a repeating refresh.
        holder.updateProgress(activity, false);
    }
}
