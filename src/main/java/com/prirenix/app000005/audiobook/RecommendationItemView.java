/*
 * Wraps one inflated recommendation cell and finds its cover and name views once, so bind can be
 * called again on the same view for another item.
 */
package com.prirenix.app000005.audiobook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.model.RecommendationGroup.NovelRecChildItem;

/**
 * One recommended book (cover and name) of the recommendation row; a tap opens its link.
 */
class RecommendationItemView {
    private final View view;
    private final ImageView coverView;
    private final TextView nameView;

    RecommendationItemView(View view) {
        this.view = view;
        this.coverView = view.findViewById(R.id.cover_image_view);
        this.nameView = view.findViewById(R.id.name_text_view);
    }

    void bind(final NovelRecChildItem item) {
        // The placeholder drawable stands in for the cover until the image loads, or for good if
        // it does not.
        ImageLoader.loadImage2(coverView, item.cover, R.drawable.common_image_not_loaded_70_90);
        nameView.setText(item.name);
        // The listener is replaced on every bind, so a reused view opens the link of the item
        // bound last.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushHelper.openSchema(v.getContext(), item.link);
            }
        });
    }
}
