/*
 * Binds a section's image ad to a height-scaled image view and logs an analytics click before
 * opening the section's link. bind first sets display options on the view. It then sizes the view
 * from the image's height-to-width ratio, or shows the default drawable with ratio 0 when there is
 * no image URL.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView;
import com.prirenix.app000005.essence.ChannelSection;
import com.umeng.analytics.MobclickAgent;
import me.panpf.sketch.request.DisplayOptions;

import java.util.HashMap;

public class AdSketchViewHolder {
    DynamicHeightSketchImageView imageView;

    public AdSketchViewHolder(View view) {
        imageView = view.findViewById(R.id.im_ad);
    }

    public void bind(final Context context, final ChannelSection item) {
        DisplayOptions options = new DisplayOptions();
        options.a(R.drawable.icon_ad_default);
        options.b(R.drawable.icon_ad_default);
        imageView.setOptions(options);

        if (item.image == null || TextUtils.isEmpty(item.image.url)) {
            imageView.setHeightRatio(0);
            imageView.setImageResource(R.drawable.icon_ad_default);
        } else {
            ChannelSection.ImageInfo image = item.image;
            // Ratio stays 0 when either dimension is 0, which also avoids dividing by zero; a 300
            // high, 600 wide image gives 300 / 600 = 0.5.
            float ratio = 0;
            if (image != null) {
                if (item.image.height != 0 && item.image.width != 0) {
                    ratio = (float) image.height / image.width;
                }
                imageView.setHeightRatio(ratio);
                imageView.displayImage(image.url);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> par = new HashMap<String, String>();
                par.put("type", item.channelType);
                // The click event reports templateName when it is set and falls back to the raw
                // template key otherwise, the same choice the list adapter makes for its show
                // event.
                if (TextUtils.isEmpty(item.templateName)) {
                    par.put("template", item.template);
                } else {
                    par.put("template", item.templateName);
                }
                MobclickAgent.onEvent(context, "ESSENCE_CLICK", par);
                PushHelper.openSchema(context, item.link);

            }
        });
    }
}
