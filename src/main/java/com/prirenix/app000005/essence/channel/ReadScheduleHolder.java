/*
 * Shows or hides one schedule banner for a ChannelSection. When the section has schedule text, the
 * banner appears with that text rendered from HTML, and a tap opens scheduleSchema. Otherwise the
 * banner is collapsed.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.essence.ChannelSection;

public class ReadScheduleHolder {
    private View scheduleLayout;
    private TextView scheduleText;
    private Context context;

    public ReadScheduleHolder(Context context, View convertView) {
        this.context = context;
        initViews(convertView);
    }

    private void initViews(View convertView) {
        scheduleText = convertView.findViewById(R.id.essence_fragment_list_read_schedule_tv);
        scheduleLayout = convertView.findViewById(R.id.essence_fragment_list_read_schedule_ll);
    }

    public void bind(final ChannelSection item) {
        String showStr = item.scheduleText;
        // Null and empty text both count as empty and remove the banner from the layout.
        if (TextUtils.isEmpty(showStr)) {
            scheduleLayout.setVisibility(View.GONE);
        } else {
            scheduleLayout.setVisibility(View.VISIBLE);
            // The text is parsed as HTML, so markup in scheduleText renders as styling instead of
            // raw tags.
            scheduleText.setText(Html.fromHtml(showStr));
            // The listener is set only when the banner is shown. It captures this item, and a
            // later bind with text replaces it.
            scheduleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushHelper.openSchema(context, item.scheduleSchema);
                }
            });
        }

    }
}
