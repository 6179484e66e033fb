/*
 * The calls a list presenter makes on its page: reads that shape the request, then updates for the
 * list, the refresh and load-more states and the failure view. MainActivity implements it.
 */
package com.landevan.duihuaedit.main.view;

import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.main.bean.MainObject;

import java.util.ArrayList;

/**
 * 首页、标签页的列表页面
 */
public interface MainView {

    /**
     * "new" 为刷新，其他为加载下一页
     */
    String getLoadType();

    String getChannelType();

    /**
     * 下一页的页码
     */
    String getLastLoadParameter();

    void hideLoading();

    void setMainObject(MainObject mainObject);

    void onDataLoaded();

    ArrayList<BookItem> getDataList();

    void finishRefresh();

    void finishLoadMore();

    void notifyDataChanged();

    void notifyDataInserted(int index);

    void showEmptyView();
}
