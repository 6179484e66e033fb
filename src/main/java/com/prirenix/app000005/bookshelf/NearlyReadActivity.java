/*
 * Fetches the read history once when the screen is created and lists it with the search result row
 * layout. The callback swaps in the server's list as a new items object, and HistoryAdapter reads
 * that field on each call, so the swap plus notifyDataSetChanged redraws the list.
 */
package com.prirenix.app000005.bookshelf;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.bookshelf.model.ReadHistoryItem;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;

import java.util.ArrayList;

import platform.http.callback.ListCallback;

/**
 * 最近阅读: the books read last, each with the chapter reached; a tap opens the book's link.
 */
public class NearlyReadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Not final: loadHistory replaces it with the server's list rather than copying into it.
     */
    private ArrayList<ReadHistoryItem> items = new ArrayList<>();
    private final HistoryAdapter adapter = new HistoryAdapter();
    private View emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearly_read_activity);
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("最近阅读");
        // Shown only after an answer with no entries; a failed request leaves it as the layout
        // sets it.
        emptyView = findViewById(R.id.tv_empty);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        // Loaded only here, so coming back to the screen does not refresh the list.
        loadHistory();
    }

    private void loadHistory() {
        new ApiRequest("/Bookshelf/read_history").get(null, new ListCallback<ReadHistoryItem>() {
            @Override
            public void onSuccess(@NonNull ArrayList<ReadHistoryItem> data) {
                items = data;
                emptyView.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is registered with this listener.
        if (v.getId() == R.id.common_title_bar_left_button) {
            finish();
        }
    }

    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The search result row is reused; its separator and audio icon are hidden once at
                // inflation, since nothing shows them again for a recycled row.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_activity_search_result_item, parent, false);
                convertView.findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
                convertView.findViewById(R.id.novel_audio_image_view).setVisibility(View.GONE);
            }
            final ReadHistoryItem item = items.get(position);
            ImageLoader.loadImage2((ImageView) convertView.findViewById(R.id.novel_cover_image_view), item.pic, R.drawable.common_image_not_loaded_70_90);
            ((TextView) convertView.findViewById(R.id.novel_name_text_view)).setText(item.novelName);
            ((TextView) convertView.findViewById(R.id.novel_tag_text_view)).setText(item.tagName);
            ((TextView) convertView.findViewById(R.id.novel_author_text_view)).setText(item.update == 1 ? "有更新" : "");
            ((TextView) convertView.findViewById(R.id.novel_introduction_text_view)).setText("读至：" + item.title);
            // Rebound on each getView, so a recycled row opens the link of the item it shows now.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushHelper.openSchema(v.getContext(), item.link);
                }
            });
            return convertView;
        }
    }
}
