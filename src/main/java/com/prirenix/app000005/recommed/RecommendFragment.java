/*
 * Lists recommended books in a plain ListView. Each time the view is created, loadBooks requests
 * /recommend/book with page=recommend, flattens the items of every returned card into the books
 * field in card order, and notifies the adapter, which reads that same list for its count, items
 * and rows. Each row shows its book's cover, name, tag, author and summary, and a tap opens the
 * book's link through PushHelper.
 */
package com.prirenix.app000005.recommed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.SectionCard;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.search.BottomRecommendation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 推荐: the books of every card of /recommend/book, one row each; a tap opens the book's link.
 */
public class RecommendFragment extends BaseFragment {
    /**
     * Shared by loadBooks and BookAdapter; the adapter is notified after every refill.
     */
    private final ArrayList<SectionCard.SectionItem> books = new ArrayList<>();
    private final BookAdapter adapter = new BookAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_fragment, container, false);
        ((ListView) view.findViewById(R.id.list_view)).setAdapter(adapter);
        loadBooks();
        return view;
    }

    private void loadBooks() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("page", "recommend");
        new ApiRequest("/recommend/book").get(parameters, new JsonParseReportingHandler<BottomRecommendation>() {
            @Override
            public void onSuccess(@NonNull BottomRecommendation data) {
                // Clearing first keeps a repeated load from doubling the rows. Example: cards of 3
                // and 2 items give 5 rows, and still 5, not 10, after a second load.
                books.clear();
                for (SectionCard card : data.recommendations) {
                    books.addAll(card.items);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class BookAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public Object getItem(int position) {
            return books.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The search-result row layout is reused; its separator and audio icon are hidden
            // once, when the row is inflated, because a recycled row already has them hidden.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_activity_search_result_item, parent, false);
                convertView.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
                convertView.findViewById(R.id.novel_audio_image_view).setVisibility(View.GONE);
            }
            final SectionCard.SectionItem book = books.get(position);
            ImageLoader.loadImage2((ImageView) convertView.findViewById(R.id.novel_cover_image_view), book.cover, R.drawable.common_image_not_loaded_70_90);
            ((TextView) convertView.findViewById(R.id.novel_name_text_view)).setText(book.name);
            ((TextView) convertView.findViewById(R.id.novel_tag_text_view)).setText(book.tagName);
            ((TextView) convertView.findViewById(R.id.novel_author_text_view)).setText(book.author);
            ((TextView) convertView.findViewById(R.id.novel_introduction_text_view)).setText(book.abstractText);
            // The listener is replaced on every bind so a recycled row opens the book now at its
            // position, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushHelper.openSchema(v.getContext(), book.link);
                }
            });
            return convertView;
        }
    }
}
