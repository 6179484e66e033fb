/*
 * Reuses the whole MainActivity list page, including the "channel" extra and paging, but fills it
 * through a ChannelAdapter. Its class is not MainActivity, so the home-only search box and "我的"
 * link stay hidden.
 */
package com.landevan.duihuaedit.main;

import androidx.recyclerview.widget.RecyclerView;

import com.landevan.duihuaedit.main.adapter.BaseViewHolder;
import com.landevan.duihuaedit.main.adapter.ChannelAdapter;
import com.landevan.duihuaedit.main.bean.BookItem;

import java.util.ArrayList;

/**
 * 频道页：intent 的 "channel" 频道的书单，标题为频道名；频道的 "3" 类条目是它的创作入口
 */
public class ChannelActivity extends MainActivity {

    @Override
    protected RecyclerView.Adapter<BaseViewHolder> createAdapter(ArrayList<BookItem> list) {
        ChannelAdapter channelAdapter = new ChannelAdapter();
        channelAdapter.setDataList(list);
        // Sets the adapter's create view type to the adapter's own hot type.
        channelAdapter.setCreateViewType(channelAdapter.getHotType());
        return channelAdapter;
    }
}
