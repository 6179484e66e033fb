/*
 * Opens the table of contents when the player row's contents button is tapped and leaves the
 * drawing to AudioBookActivity.showTableOfContents.
 */
package com.prirenix.app000005.audiobook;

import android.view.View;

class TableOfContentsClickListener implements View.OnClickListener {
    private final AudioPlayerViewHolder holder;
    private final AudioBookActivity activity;

    TableOfContentsClickListener(AudioPlayerViewHolder holder, AudioBookActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTableOfContents();
    }
}
