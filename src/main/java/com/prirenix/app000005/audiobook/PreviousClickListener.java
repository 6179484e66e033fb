/*
 * Moves playback to the preceding chapter when the player row's previous button is tapped, in the
 * same way NextClickListener moves forward.
 */
package com.prirenix.app000005.audiobook;

import android.view.View;

import com.prirenix.app000005.model.AudioChapter;

class PreviousClickListener implements View.OnClickListener {
    private final AudioPlayerViewHolder holder;
    private final AudioPlayerManager manager;
    private final AudioBookActivity activity;

    PreviousClickListener(AudioPlayerViewHolder holder, AudioPlayerManager manager, AudioBookActivity activity) {
        this.holder = holder;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioChapter chapter = manager.getCurrentChapter();
        // A previousChapterId of 0 or below marks the first chapter; then, or while the novel or
        // chapter is missing, the tap is ignored.
        if (manager.getNovelDetail() != null && chapter != null && chapter.previousChapterId > 0) {
            activity.startPlayback(manager.getNovelDetail(), "" + chapter.previousChapterId, 0, 0, 1);
        }
    }
}
