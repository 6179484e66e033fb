/*
 * A Runnable that hides the summary text when run; INVISIBLE keeps the text's space, so nothing
 * around it moves.
 */
package com.prirenix.app000005.essence.channel;

import android.view.View;
import android.widget.TextView;

class HideSummaryTask implements Runnable {
    private final BannerVideoAdapter adapter;
    private final TextView summaryTextView;

    HideSummaryTask(BannerVideoAdapter adapter, TextView summaryTextView) {
        this.adapter = adapter;
        this.summaryTextView = summaryTextView;
    }

    @Override
    public void run() {
        summaryTextView.setVisibility(View.INVISIBLE);
    }
}
