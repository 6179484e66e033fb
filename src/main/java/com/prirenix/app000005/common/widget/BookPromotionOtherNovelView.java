/*
 * Vertical list of recommended books, rebuilt from a list of section items. setData drops all
 * existing rows, then inflates one row per item with its cover, name and reason. Each row gets a
 * click that opens that item's link.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.SectionCard;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 书籍详情里的推荐书列表，每本一行（书封、书名、推荐语），点击打开书的链接
 */
public class BookPromotionOtherNovelView extends LinearLayout {

    public BookPromotionOtherNovelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the rows shown with one per item.
     */
    public void setData(ArrayList<SectionCard.SectionItem> items) {
        // Clearing first makes repeated setData calls replace rows instead of appending them; an
        // empty list leaves the view empty.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // item is final so the anonymous click listener can capture it, and each row's listener
        // holds its own item.
        for (final SectionCard.SectionItem item : items) {
            View row = inflater.inflate(R.layout.widget_book_promotion_item, this, false);
            ImageLoader.loadImage((ImageView) row.findViewById(R.id.book_promotion_cover_image_view), item.cover,
                    R.drawable.common_image_not_loaded_90_120);
            ((TextView) row.findViewById(R.id.book_promotion_name_text_view)).setText(item.name);
            ((TextView) row.findViewById(R.id.book_promotion_reason_text_view)).setText(item.reason);
            row.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushHelper.openSchema(getContext(), item.link);
                }
            });
            addView(row);
        }
    }
}
