/*
 * Same start-then-result shape as LoadListener, except that the result is a BookItem.
 */
package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.main.bean.BookItem;

/**
 * 描述:加载接口，主要用来处理开始加载和加载完成
 */
public interface MainListener {
    void onStart();
    void onMainLoaded(BookItem bookItem);
}
