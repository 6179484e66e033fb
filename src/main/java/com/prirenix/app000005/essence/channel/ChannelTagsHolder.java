/*
 * Builds one tappable entry per tag of a ChannelSection inside a LinearLayout. Each entry shows an
 * icon, a name, and either a "new" badge or a red dot. The constructor finds the container once,
 * and bindTags rebuilds all of its children on every call. A tap logs an ESSENCE_CLICK analytics
 * event, clears the tag's red dot when it has a key, and opens the tag's schema through
 * PushHelper.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.RedDotManager;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.essence.ChannelSection;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import me.panpf.sketch.SketchImageView;

public class ChannelTagsHolder {

    /**
     * Found once in the constructor. bindTags empties and refills it, so it only holds the views
     * of the last bound section.
     */
    LinearLayout tagContainer;

    public ChannelTagsHolder(View convertView) {
        tagContainer = convertView.findViewById(R.id.ll_content);
    }

    public void bindTags(final Context context, final ChannelSection channel) {
        tagContainer.removeAllViews();
        for (int i = 0; i < channel.tags.size(); i++) {
            final ChannelSection.ChannelTag tagInfo = channel.tags.get(i);

            // A fresh view is inflated for each tag on every bind; none of the children removed
            // above are reused.
            View tagView = LayoutInflater.from(context).inflate(R.layout.essence_fragement_list_pag_item, null);
            final SketchImageView iconView = tagView.findViewById(R.id.iv_icon);
            final TextView nameView = tagView.findViewById(R.id.tv_name);
            final ImageView isNewTag = tagView.findViewById(R.id.iv_red_new);
            final TextView redDotView = tagView.findViewById(R.id.tv_red);

            // Only an isNew value of exactly 1 shows the badge; any other value hides it.
            if (tagInfo.isNew == 1) {
                isNewTag.setVisibility(View.VISIBLE);
            } else {
                isNewTag.setVisibility(View.GONE);
            }

            // The red dot needs both a pending red dot for the key and no new badge, so a tag
            // never shows both markers at once.
            if (RedDotManager.INSTANCE.isReddot(tagInfo.redDotKey) && tagInfo.isNew != 1) {
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.GONE);

            }

            iconView.getOptions().a(new me.panpf.sketch.i.a_2(R.drawable.common_round_gray))
                    .b(new me.panpf.sketch.i.a_2(R.drawable.common_round_gray))
                    .a(new me.panpf.sketch.h.a_2())
                    .c(40, 40);

            iconView.displayImage(tagInfo.iconUrl);
            nameView.setText(tagInfo.name);

            nameView.setTextColor(context.getResources().getColor(R.color.c_333333));

            tagView.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", channel.sectionType);
                    map.put("template", tagInfo.name);
                    MobclickAgent.onEvent(context, "ESSENCE_CLICK", map);

                    // A tag with an empty key has no red dot to clear. Otherwise the dot is
                    // dismissed in RedDotManager and hidden on this view at once, before the
                    // schema opens.
                    if (!tagInfo.redDotKey.isEmpty()) {
                        RedDotManager.INSTANCE.dismissReddotByTime(tagInfo.redDotKey);
                        redDotView.setVisibility(View.GONE);
                    }
                    PushHelper.openSchema(context, tagInfo.schema);
                }
            });

            // Width 0 with weight 1 gives every tag an equal share of the container; with four
            // tags, each takes a quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
            tagView.setLayoutParams(params);

            tagContainer.addView(tagView);
        }
    }
}
