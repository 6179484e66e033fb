/*
 * Declares what a paged list of the user's creations must answer (the page to load, whether to
 * refresh or load the next page, its list) and the calls it receives once a page arrives.
 */
package com.landevan.duihuaedit.personal.viewinterface;

import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.personal.bean.CreateObject;

import java.util.ArrayList;

/**
 * 我的创作列表页面
 */
public interface MyCreateView {

    /**
     * 要加载的页码
     */
    String getLastParam();

    /**
     * "new" 为刷新，其他为加载下一页
     */
    String getType();

    ArrayList<BookItem> getDataList();

    void setCreateObject(CreateObject createObject);

    void stopRefresh();

    void stopLoadMore();

    void notifityDataChanged();

    void noLoadMore();

    void haveLoadMore();
}
