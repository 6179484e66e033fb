/*
 * Binds one recommendation section, shown as a single ad-style card, into a reused list row. bind
 * looks up the section by index in novel.rec and shows only its first item's name, counts,
 * description and picture. The whole row opens that item's link, and the section's more link shows
 * only when moreSchema is set. Each bind resets what the previous one set, because the same holder
 * is reused for other sections.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.SectionCard;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.DynamicHeightImageView;

public class NovelRecAdHolder {
    public NovelRecAdHolder(View convertView) {
        context = convertView.getContext();
        moreTextView = convertView.findViewById(R.id.tv_more);
        itemView = convertView;
        titleTextView = convertView.findViewById(R.id.tv_novel_detail_rec_title);
        mainTitleTextView = convertView.findViewById(R.id.tv_title);
        auxTextView = convertView.findViewById(R.id.tv_aux);
        contentTextView = convertView.findViewById(R.id.tv_content);
        adImageView = convertView.findViewById(R.id.iv_ad);
        // The height ratio passed works out to 0.8 / 2.0 = 0.4 and is set once for the holder's
        // lifetime.
        adImageView.setHeightRatio(0.8f / 2.0f);
    }

    public void bind(final BookInfo novel, int index) {
        final SectionCard novelRecItem = novel.rec.get(index);
        titleTextView.setText(novelRecItem.title);
        // With no items, the image, texts and click listener are cleared; the title and more link
        // still update.
        if (novelRecItem.items.size() > 0) {
            // Only the first item is shown; any further items are ignored.
            final SectionCard.SectionItem item = novelRecItem.items.get(0);
            mainTitleTextView.setText(item.name);
            // Both counts are inserted as strings, each placed before its unit label.
            auxTextView.setText(String.format("%s本 | %s人阅读", item.bookNum, item.visitNum));
            // An empty or null description hides the content line; a non-empty one shows it again
            // after an earlier hide.
            if (TextUtils.isEmpty(item.description)) {
                contentTextView.setVisibility(View.GONE);
            } else {
                contentTextView.setText(item.description);
                contentTextView.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImage(adImageView, item.pic, R.drawable.icon_ad_default);
            itemView.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    // Opens the link with the application instance as context, not the row's own
                    // context.
                    PushHelper.openSchema(Application.getInstance(), item.link);
                }
            });
        } else {
            mainTitleTextView.setText("");
            auxTextView.setText("");
            contentTextView.setText("");
            contentTextView.setVisibility(View.GONE);
            adImageView.setImageResource(R.drawable.icon_ad_default);
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        }
        // With no moreSchema the more link is hidden; its old listener stays in place, but the
        // view is gone.
        if (TextUtils.isEmpty(novelRecItem.moreSchema)) {
            moreTextView.setVisibility(View.GONE);
        } else {
            moreTextView.setVisibility(View.VISIBLE);
            moreTextView.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushHelper.openSchema(context, novelRecItem.moreSchema);
                }
            });
        }
    }
    Context context;
    TextView moreTextView;
    View itemView;
    TextView titleTextView;
    TextView mainTitleTextView;
    TextView auxTextView;
    TextView contentTextView;
    DynamicHeightImageView adImageView;
}
