/*
 * Binds one recommendation section of the detail list. It sets the title, passes the section's
 * items to BookPromotionOtherNovelView and adds a "more" link that opens the section's schema.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.SectionCard;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.widget.BookPromotionOtherNovelView;

public class RecommendViewHolder {
    Context context;
    TextView titleText;
    BookPromotionOtherNovelView contentView;
    TextView moreText;

    public RecommendViewHolder(View convertView) {
        this.context = convertView.getContext();
        titleText = convertView.findViewById(R.id.tv_novel_detail_rec_title);
        contentView = convertView.findViewById(R.id.novel_detail_rec_content);
        moreText = convertView.findViewById(R.id.tv_more);
    }

    public void bind(BookInfo novel, int index) {
        // index must be a valid position in novel.rec, and the caller chooses which section this
        // row shows.
        final SectionCard novelRecItem = novel.rec.get(index);

        titleText.setText(novelRecItem.title);
        contentView.setData(novelRecItem.items);

        // 配置”查看更多”
        if (TextUtils.isEmpty(novelRecItem.moreSchema)) {
            moreText.setVisibility(View.GONE);
        } else {
            moreText.setVisibility(View.VISIBLE);
            moreText.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushHelper.openSchema(context,novelRecItem.moreSchema);
                }
            });
        }
    }
}
