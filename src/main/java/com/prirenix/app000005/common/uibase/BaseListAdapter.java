/*
 * Each row's id is its position, and all three refresh methods just call notifyDataSetChanged.
 */
package com.prirenix.app000005.common.uibase;

import android.widget.BaseAdapter;

/**
 * 列表适配器基类：行 id 即位置，数据变化后调用刷新方法重绘列表
 */
public abstract class BaseListAdapter extends BaseAdapter {

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes when rows are inserted or removed above
        // it.
        return position;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }
}
