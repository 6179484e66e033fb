package com.prirenix.app000005.essence.channel;

import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.video.VideoPlayerManager;

/**
 * Shows the end overlay of the page whose video finished and counts down to the next page.
 */
class VideoEndListener implements VideoPlayerManager.OnVideoEndListener {
    private final BannerVideoAdapter adapter;
    private final View itemView;
    private final int currentPage;

    VideoEndListener(BannerVideoAdapter adapter, View itemView, int currentPage) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.currentPage = currentPage;
    }

    @Override
    public void onVideoEnd() {
        itemView.findViewById(R.id.video_end_view_group).setVisibility(View.VISIBLE);
        adapter.showEndCountdown(itemView, currentPage, 5);
    }
}
