/*
 * The page is found in adapter.views by the stored position, not by the pager's current item, so
 * the listener acts on the page it was built for.
 */
package com.prirenix.app000005.essence.channel;

import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.essence.VideoBannerItem;

/**
 * Hides the end overlay of the page at position and plays its video again.
 */
class ReplayClickListener implements View.OnClickListener {
    private final BannerVideoAdapter adapter;
    private final int position;

    ReplayClickListener(BannerVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        View itemView = adapter.views[position];
        itemView.findViewById(R.id.video_end_view_group).setVisibility(View.INVISIBLE);
        // The page view's tag must hold its VideoBannerItem, or the cast fails.
        adapter.playVideo(itemView, (VideoBannerItem) itemView.getTag(), position);
    }
}
