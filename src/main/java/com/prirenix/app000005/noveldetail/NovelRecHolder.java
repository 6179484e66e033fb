/*
 * Binds a four-book recommendation section into a reused list row and lets the user swap its
 * books. bind picks the section by index in novel.rec, remembers it in boundItem and fills up to
 * four slots through bindBooks. The change button fetches another batch from
 * /recommend/book_switch, writes it back into the shared SectionCard and advances the section's
 * page counter. It repaints only if the holder still shows that same section.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.SectionCard;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.widget.FourBookItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NovelRecHolder {
    public NovelRecHolder(View convertView) {
        context = convertView.getContext();
        moreTextView = convertView.findViewById(R.id.tv_more);
        titleTextView = convertView.findViewById(R.id.tv_novel_detail_rec_title);
        bookListView = convertView.findViewById(R.id.four_item_view);
        changeButton = convertView.findViewById(R.id.tv_novel_detail_rec_change);
    }

    public void bind(final BookInfo novel, int index) {
        final SectionCard novelRecItem = novel.rec.get(index);
        boundItem = novelRecItem;
        titleTextView.setText(novelRecItem.title);
        bindBooks(novelRecItem.items);
        // The listener is set even when the button is hidden, so a tap can only reach it when
        // switchOn is true.
        changeButton.setVisibility(novelRecItem.switchOn ? View.VISIBLE : View.GONE);
        changeButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("novel_id", novel.novelId);
                params.put("loc", "" + novelRecItem.loc);
                // pn carries the section's page counter, which buildItems resets to 1. The first
                // switch sends pn=1, the next pn=2, and so on, counting only successful switches.
                params.put("pn", "" + novelRecItem.style);

                new ApiRequest("/recommend/book_switch").get(params, new JsonParseReportingHandler<SectionCard>() {
                    @Override
                    public void onSuccess(@NonNull SectionCard data) {
                        // The section object itself is updated, so any later bind of this section,
                        // by this holder or another, shows the new books.
                        novelRecItem.style++;
                        novelRecItem.items = data.items;
                        // By the time the response arrives, the holder may have been rebound to
                        // another section; the identity check keeps the new books off that row.
                        if (boundItem == novelRecItem) {
                            bindBooks(data.items);
                        }
                    }
                });
            }
        });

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

    /**
     * Resets the view, then fills one slot per item in order, up to four. With two items only
     * slots 1 and 2 are set and the rest stay as the reset left them; items past the fourth are
     * ignored.
     */
    private void bindBooks(ArrayList<SectionCard.SectionItem> items) {
        bookListView.reset();
        if (items.size() > 0) {
            SectionCard.SectionItem item = items.get(0);
            bookListView.setItem1(item.cover, item.link, item.name, item.reason);
        }
        if (items.size() > 1) {
            SectionCard.SectionItem item = items.get(1);
            bookListView.setItem2(item.cover, item.link, item.name, item.reason);
        }
        if (items.size() > 2) {
            SectionCard.SectionItem item = items.get(2);
            bookListView.setItem3(item.cover, item.link, item.name, item.reason);
        }
        if (items.size() > 3) {
            SectionCard.SectionItem item = items.get(3);
            bookListView.setItem4(item.cover, item.link, item.name, item.reason);
        }
    }
    Context context;
    TextView moreTextView;
    TextView titleTextView;
    FourBookItemView bookListView;
    View changeButton;
    /**
     * The section this holder currently shows; the switch callback compares it by identity.
     */
    private SectionCard boundItem;
}
