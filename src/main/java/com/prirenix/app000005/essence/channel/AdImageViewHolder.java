/*
 * Shows a section's ad image at a fixed height of 0.32 times its width, with a default
 * placeholder, and opens the ad's link on tap.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.DynamicHeightImageView;
import com.prirenix.app000005.essence.ChannelSection;

public class AdImageViewHolder {
    DynamicHeightImageView imageView;

    public AdImageViewHolder(View view) {
        imageView = view.findViewById(R.id.im_ad);
        imageView.setHeightRatio(0.32f);
    }

    public void bind(final Context context, final ChannelSection item) {
        ImageLoader.loadImage(imageView,item.ad.imageUrl, R.drawable.icon_ad_default);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each bind replaces the earlier listener, so a recycled row opens only the link
                // of the section it was last bound to.
                PushHelper.openSchema(context,item.ad.link);

            }
        });
    }
}
