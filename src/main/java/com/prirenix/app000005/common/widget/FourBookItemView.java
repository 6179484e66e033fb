/*
 * A row of four book slots laid out by BookItemGroupView, built with a slot count of 4. Each
 * setItemN fills one zero-based slot, so setItem1 writes slot 0 and setItem4 writes slot 3. Cover,
 * link and name go through setItem, and the recommendation line goes through setDesc.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * 一行四本书（书封、书名、推荐语）
 */
public class FourBookItemView extends BookItemGroupView {

    public FourBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }

    public void setItem1(String cover, String link, String name, String reason) {
        // Empty strings fill the preview and tip arguments, which this row does not show; the
        // reason goes through setDesc instead.
        setItem(0, cover, link, name, "", "");
        setDesc(0, reason);
    }

    public void setItem2(String cover, String link, String name, String reason) {
        setItem(1, cover, link, name, "", "");
        setDesc(1, reason);
    }

    public void setItem3(String cover, String link, String name, String reason) {
        setItem(2, cover, link, name, "", "");
        setDesc(2, reason);
    }

    public void setItem4(String cover, String link, String name, String reason) {
        setItem(3, cover, link, name, "", "");
        setDesc(3, reason);
    }

    public void reset() {
        clearItems();
    }

    /**
     * Colours the book names and the recommendation lines of every slot.
     */
    public void setColor(int nameColor, int descColor) {
        // Each child must hold both text views, because a missing one makes findViewById return
        // null before setTextColor.
        for (int i = 0; i < getChildCount(); i++) {
            View slot = getChildAt(i);
            ((TextView) slot.findViewById(R.id.book_item_name_text_view)).setTextColor(nameColor);
            ((TextView) slot.findViewById(R.id.book_item_desc_text_view)).setTextColor(descColor);
        }
    }
}
