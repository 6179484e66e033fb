/*
 * Base for a horizontal row with a fixed number of book slots. Each slot is inflated from one item
 * layout, and its cover keeps the shared cover ratio. Subclasses pass the count and fill slots by
 * index: setItem loads the cover, name and click, while setDesc and setComicHint set the optional
 * lines. clearItems resets every slot to an invisible, unclickable state, and the constructor
 * calls it so a new row starts blank until items arrive.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.NovelImageSizes;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 一行并排的几本书（书封、书名、简介、角标），点击打开书的 schema
 */
abstract class BookItemGroupView extends LinearLayout {

    private final View[] slots;

    BookItemGroupView(Context context, AttributeSet attrs, int count) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        slots = new View[count];
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < count; i++) {
            // Inflating with attachToRoot false and then calling addView keeps the layout params
            // generated for this LinearLayout.
            slots[i] = inflater.inflate(R.layout.widget_book_item, this, false);
            ((DynamicHeightImageView) slots[i].findViewById(R.id.book_item_cover_image_view))
                    .setHeightRatio(NovelImageSizes.getImageRatioBenchmark());
            addView(slots[i]);
        }
        // Slots become invisible rather than gone, so a row with fewer books keeps the other slots
        // in their places.
        clearItems();
    }

    /**
     * Fills slot index (from 0). type and template, where given, name the section for the click
     * event, as the channel list's own click does.
     */
    void setItem(int index, String cover, final String schema, String name, final String type, final String template) {
        // index must be below the count given to the constructor, or the array access throws.
        View slot = slots[index];
        slot.setVisibility(VISIBLE);
        ImageLoader.loadImage((ImageView) slot.findViewById(R.id.book_item_cover_image_view), cover,
                R.drawable.common_image_not_loaded_90_120);
        ((TextView) slot.findViewById(R.id.book_item_name_text_view)).setText(name);
        slot.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // The event is sent only when type is non-empty, and template goes in as it is,
                // even when null.
                if (!TextUtils.isEmpty(type)) {
                    HashMap<String, String> par = new HashMap<String, String>();
                    par.put("type", type);
                    par.put("template", template);
                    MobclickAgent.onEvent(getContext(), "ESSENCE_CLICK", par);
                }
                // The schema opens whether or not the event was sent.
                PushHelper.openSchema(getContext(), schema);
            }
        });
    }

    /**
     * The line under a slot's name, e.g. why the book is recommended; empty leaves it out.
     */
    void setDesc(int index, String desc) {
        showText((TextView) slots[index].findViewById(R.id.book_item_desc_text_view), desc);
    }

    /**
     * The hint shown over the bottom of the cover, e.g. a comic's update.
     */
    void setComicHint(int index, String hint) {
        showText((TextView) slots[index].findViewById(R.id.book_item_comic_hint_text_view), hint);
    }

    /**
     * Empties every slot, keeping its place in the row.
     */
    public void clearItems() {
        for (View slot : slots) {
            slot.setVisibility(INVISIBLE);
            // Removing the listener stops a cleared slot from opening the previous book's schema.
            slot.setOnClickListener(null);
            slot.findViewById(R.id.book_item_comic_hint_text_view).setVisibility(GONE);
            slot.findViewById(R.id.book_item_desc_text_view).setVisibility(GONE);
        }
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
