package com.prirenix.app000005.essence.channel;

import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.essence.VideoBannerItem;

/**
 * A tap on the video starts it where the play button shows (off Wi-Fi), and otherwise opens the
 * book's detail.
 */
class MaskClickListener implements View.OnClickListener {
    private final BannerVideoAdapter adapter;
    private final VideoBannerItem item;

    MaskClickListener(BannerVideoAdapter adapter, VideoBannerItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int page = adapter.viewPager.getCurrentItem();
        View itemView = adapter.views[page];
        View playButton = itemView.findViewById(R.id.play_button);
        if (playButton.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(View.INVISIBLE);
            adapter.playVideo(itemView, item, page);
        } else {
            adapter.openBookDetail(item);
        }
    }
}
