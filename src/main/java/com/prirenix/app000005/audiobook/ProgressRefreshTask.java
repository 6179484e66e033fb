/*
 * Runnable that redraws the player row through AudioPlayerViewHolder.updateProgress and passes its
 * autoRefresh flag on.
 */
package com.prirenix.app000005.audiobook;

/**
 * Refreshes the player row; it posts itself again while autoRefresh is on.
 */
class ProgressRefreshTask implements Runnable {
    private final AudioPlayerViewHolder holder;
    private final AudioBookActivity activity;
    private final boolean autoRefresh;

    ProgressRefreshTask(AudioPlayerViewHolder holder, AudioBookActivity activity, boolean autoRefresh) {
        this.holder = holder;
        this.activity = activity;
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void run() {
        // Nothing is drawn once the activity is finishing, so a task still queued after the screen
        // closes touches no views.
        if (!activity.isFinishing()) {
            holder.updateProgress(activity, autoRefresh);
        }
    }
}
