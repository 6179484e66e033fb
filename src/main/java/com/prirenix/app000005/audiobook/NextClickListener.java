/*
 * Moves playback to the following chapter when the player row's next button is tapped, restarting
 * through AudioBookActivity.startPlayback.
 */
package com.prirenix.app000005.audiobook;

import android.view.View;

import com.prirenix.app000005.model.AudioChapter;

class NextClickListener implements View.OnClickListener {
    private final AudioPlayerViewHolder holder;
    private final AudioPlayerManager manager;
    private final AudioBookActivity activity;

    NextClickListener(AudioPlayerViewHolder holder, AudioPlayerManager manager, AudioBookActivity activity) {
        this.holder = holder;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AudioChapter chapter = manager.getCurrentChapter();
        // A nextChapterId of 0 or below means there is no following chapter, so on the last
        // chapter, or before the novel and chapter are loaded, the tap does nothing.
        if (manager.getNovelDetail() != null && chapter != null && chapter.nextChapterId > 0) {
            activity.startPlayback(manager.getNovelDetail(), "" + chapter.nextChapterId, 0, 0, 1);
        }
    }
}
