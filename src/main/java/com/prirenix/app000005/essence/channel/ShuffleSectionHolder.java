package com.prirenix.app000005.essence.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.widget.FourBookItemView2;
import com.prirenix.app000005.essence.ChannelSection;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holder for a section that shows up to eight books in two groups of four. One button either opens
 * moreSchema or rotates the book list, and the rotation needs at least 16 books.
 */
class ShuffleSectionHolder implements View.OnClickListener {

    TextView titleView;
    TextView shuffleButton;
    FourBookItemView2 firstBookGroup;
    FourBookItemView2 secondBookGroup;
    private ChannelSection currentItem;

    public ShuffleSectionHolder(View convertView) {
        titleView = convertView.findViewById(R.id.hot_novels_title_text_view);
        shuffleButton = convertView.findViewById(R.id.essence_fragment_list_8s_shuffle_button);
        shuffleButton.setOnClickListener(this);
        firstBookGroup = convertView.findViewById(R.id.four_item_view_1);
        secondBookGroup = convertView.findViewById(R.id.four_item_view_2);
    }

    public void bind(ChannelSection item) {
        // The first bind logs the button's show event. Rebinds after a shuffle pass true so the
        // event is not logged again.
        bindItem(item, false);
    }

    private void bindItem(ChannelSection item, boolean clicked) {

        currentItem = item;

        titleView.setText(item.title);

        // With no moreSchema and fewer than 16 books the button has nothing to do. INVISIBLE keeps
        // its space in the layout, where GONE would not.
        if (TextUtils.isEmpty(item.moreSchema) && (item.novels == null || item.novels.size() < 16)) {
            shuffleButton.setVisibility(View.INVISIBLE);
        } else {
            shuffleButton.setText(item.buttonText);
            shuffleButton.setVisibility(View.VISIBLE);

            if (!clicked) {
                HashMap<String, String> map = new HashMap<>();
                // To reach this point, moreSchema is set or there are at least 16 books, so one
                // type is always put. moreSchema wins when both hold.
                if (!TextUtils.isEmpty(item.moreSchema)) {
                    map.put("type", "more_show");
                } else if (item.novels != null && item.novels.size() >= 12) {
                    map.put("type", "change_show");
                }
                MobclickAgent.onEvent(Application.getInstance(), "8S_BUTTON", map);
            }
        }

        // Books 0-3 fill the first group and 4-7 the second. Both groups are emptied first, so a
        // slot with no matching book stays empty.
        firstBookGroup.clearItems();
        secondBookGroup.clearItems();
        if (item.novels != null && item.novels.size() > 0) {
            BookInfo book = item.novels.get(0);
            firstBookGroup.setItem1(book.pic, book.schema, book.novelName, book.previewText, book.tipText);
            firstBookGroup.setComicHint1(book.picBottomText);
        }

        if (item.novels != null && item.novels.size() > 1) {
            BookInfo book = item.novels.get(1);
            firstBookGroup.setItem2(book.pic, book.schema, book.novelName, book.previewText, book.tipText);
            firstBookGroup.setComicHint2(book.picBottomText);
        }

        if (item.novels != null && item.novels.size() > 2) {
            BookInfo book = item.novels.get(2);
            firstBookGroup.setItem3(book.pic, book.schema, book.novelName, book.previewText, book.tipText);
            firstBookGroup.setComicHint3(book.picBottomText);
        }

        if (item.novels != null && item.novels.size() > 3) {
            BookInfo book = item.novels.get(3);
            firstBookGroup.setItem4(book.pic, book.schema, book.novelName, book.previewText, book.tipText);
            firstBookGroup.setComicHint4(book.picBottomText);
        }

        if (item.novels != null && item.novels.size() > 4) {
            BookInfo book = item.novels.get(4);
            secondBookGroup.setItem1(book.pic, book.schema, book.novelName, book.previewText, book.tipText);
            secondBookGroup.setComicHint1(book.picBottomText);
        }

        if (item.novels != null && item.novels.size() > 5) {
            BookInfo book = item.novels.get(5);
            secondBookGroup.setItem2(book.pic, book.schema, book.novelName, book.previewText, book.tipText);
            secondBookGroup.setComicHint2(book.picBottomText);
        }

        if (item.novels != null && item.novels.size() > 6) {
            BookInfo book = item.novels.get(6);
            secondBookGroup.setItem3(book.pic, book.schema, book.novelName, book.previewText, book.tipText);
            secondBookGroup.setComicHint3(book.picBottomText);
        }

        if (item.novels != null && item.novels.size() > 7) {
            BookInfo book = item.novels.get(7);
            secondBookGroup.setItem4(book.pic, book.schema, book.novelName, book.previewText, book.tipText);
            secondBookGroup.setComicHint4(book.picBottomText);
        }
    }

    @Override
    public void onClick(View view) {

        if (view == null) {
            return;
        }

        switch (view.getId()) {

            case R.id.essence_fragment_list_8s_shuffle_button:
                if (currentItem != null) {

                    // A non-empty moreSchema takes priority: the button opens it and the list is
                    // never rotated.
                    if (!TextUtils.isEmpty(currentItem.moreSchema)) {
                        PushHelper.openSchema(Application.getInstance(), currentItem.moreSchema);

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", "more_click");
                        MobclickAgent.onEvent(Application.getInstance(), "8S_BUTTON", map);
                    } else {

                        // Without moreSchema the button is only visible at 16 or more books, so
                        // this check matches the visibility rule in bindItem.
                        if (currentItem.novels != null && currentItem.novels.size() >= 16) {
                            // rotate the list: the first eight books move to the end
                            ArrayList<BookInfo> shuffledList = new ArrayList<BookInfo>();
                            for (int i = 8; i < currentItem.novels.size(); ++i) {
                                shuffledList.add(currentItem.novels.get(i));
                            }

                            // The list has at least 16 entries here, so the min is always 8.
                            for (int i = 0; i < Math.min(8, currentItem.novels.size()); ++i) {
                                shuffledList.add(currentItem.novels.get(i));
                            }

                            // The rotated list replaces the section's own list, so the new order
                            // persists for later binds. With 16 books, two clicks restore the
                            // original order. With 20, the first click shows books 8-15 and the
                            // next shows 16-19 followed by 0-3.
                            currentItem.novels = shuffledList;
                            // Passing true skips logging the show event a second time for this
                            // rotation.
                            bindItem(currentItem, true);

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "change_click");
                            MobclickAgent.onEvent(Application.getInstance(), "8S_BUTTON", map);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }
}
