/*
 * Click handler bound to one chapter row of the table of contents, holding that row's chapter.
 */
package com.prirenix.app000005.audiobook;

import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.AudioChapter;

/**
 * Plays the tapped chapter and closes the table of contents.
 */
class TableOfContentsItemClickListener implements View.OnClickListener {
    private final AudioBookTableOfContentsViewHolder viewHolder;
    private final AudioBookActivity activity;
    private final AudioChapter chapter;

    TableOfContentsItemClickListener(AudioBookTableOfContentsViewHolder viewHolder, AudioBookActivity activity, AudioChapter chapter) {
        this.viewHolder = viewHolder;
        this.activity = activity;
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v) {
        // Without novel details nothing can be played, so the tap is ignored and the list stays
        // open.
        if (activity.novelDetail == null) {
            return;
        }
        activity.startPlayback(activity.novelDetail, "" + chapter.chapterId, 0, 0, 1);
        // The list is hidden only after playback has been asked for, and INVISIBLE keeps its
        // layout space.
        activity.findViewById(R.id.table_of_contents_view_group).setVisibility(View.INVISIBLE);
    }
}
