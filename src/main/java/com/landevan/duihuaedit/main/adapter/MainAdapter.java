/*
 * Supplies a RecyclerView from a list of BookItem, in the same way as ChannelAdapter except for
 * the layout and holder used for the create view type. getItemViewType turns each item's type
 * string into a configurable int, and onCreateViewHolder inflates the layout for that int.
 * onBindViewHolder passes the item to the holder's setData. Replacing the list through setDataList
 * triggers no notify call.
 */
package com.landevan.duihuaedit.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.main.bean.BookItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

public final class MainAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Defaults to 0. getItemViewType yields only novelViewType or hotType, so CreateViewHolder is
     * built only when one of them is set to this same value.
     */
    private int createViewType;
    @Nullable
    private ArrayList<BookItem> dataList;
    /**
     * The three type values must differ for every layout to be reachable, because
     * onCreateViewHolder checks create first, then novel, then hot.
     */
    private int novelViewType = 1;
    private int hotType = 2;

    public final int getCreateViewType() {
        return createViewType;
    }

    public final void setCreateViewType(int createViewType) {
        this.createViewType = createViewType;
    }

    @Nullable
    public final ArrayList<BookItem> getDataList() {
        return dataList;
    }

    public final void setDataList(@Nullable
    ArrayList<BookItem> dataList) {
        this.dataList = dataList;
    }

    public final int getHotType() {
        return hotType;
    }

    public final void setHotType(int hotType) {
        this.hotType = hotType;
    }

    public final int getNovelViewType() {
        return novelViewType;
    }

    public final void setNovelViewType(int novelViewType) {
        this.novelViewType = novelViewType;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give a count of 0, which keeps binding from reading a
        // null list.
        if (dataList != null && dataList.size() != 0) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list, or any position when the list is null, get the novel
        // type.
        if (dataList != null && position < dataList.size()) {
            BookItem novel = dataList.get(position);
            // Types "1" and "2" are plain novels, "3" is a hot item
            if ("1".equals(novel.type) || "2".equals(novel.type)) {
                return novelViewType;
            }
            // Unknown or null type strings use the novel layout; e.g. "3" maps to hotType 2 and
            // "5" maps to novelViewType 1.
            return "3".equals(novel.type) ? hotType : novelViewType;
        }
        return novelViewType;
    }

    @NotNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NotNull
    ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == createViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_create, null);
            holder = new CreateViewHolder(view);
        } else if (viewType == novelViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_novel, null);
            holder = new MainViewHolder(view);
        } else if (viewType == hotType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_novel_hot, null);
            holder = new HotViewHolder(view);
        } else {
            // Any other view type falls back to the plain novel layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_novel, null);
            holder = new MainViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NotNull
    BaseViewHolder holder, int position) {
        // This relies on getItemCount returning 0 whenever dataList is null.
        holder.setData(dataList.get(position), position);
    }

    public MainAdapter() {
        super();
    }
}
