/*
 * Supplies a RecyclerView from a list of BookItem. getItemViewType maps each item's type string to
 * one of three configurable view-type ints, and onCreateViewHolder inflates the matching layout
 * and holder for that int. onBindViewHolder then hands the item to the holder's setData.
 * setDataList only swaps the reference and calls no notify method.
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

public final class ChannelAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Defaults to 0. getItemViewType returns only novelViewType or hotType, so the create branch
     * is reached only if one of them is set equal to this value.
     */
    private int createViewType;
    @Nullable
    private ArrayList<BookItem> dataList;
    /**
     * Keep the three type values distinct: onCreateViewHolder tests create, then novel, then hot,
     * so a shared value always resolves to the earlier branch.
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
        // Null and empty lists both report 0 items, so onBindViewHolder is never asked to read
        // from a null list.
        if (dataList != null && dataList.size() != 0) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList != null && position < dataList.size()) {
            BookItem novel = dataList.get(position);
            // Types "1" and "2" are plain novels, "3" is a hot item
            if ("1".equals(novel.type) || "2".equals(novel.type)) {
                return novelViewType;
            }
            // Any other type string, null included, falls back to the novel layout; e.g. "3"
            // yields hotType 2, while "7" yields novelViewType 1.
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_create, null);
            holder = new ChannelCreateViewHolder(view);
        } else if (viewType == novelViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_novel, null);
            holder = new MainViewHolder(view);
        } else if (viewType == hotType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_novel_hot, null);
            holder = new HotViewHolder(view);
        } else {
            // Unrecognised view types get the plain novel layout, matching the fallback in
            // getItemViewType.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_novel, null);
            holder = new MainViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NotNull
    BaseViewHolder holder, int position) {
        // No null check is needed here because getItemCount reports 0 whenever dataList is null.
        holder.setData(dataList.get(position), position);
    }

    public ChannelAdapter() {
        super();
    }
}
