/*
 * Callbacks for a collected-novels list: one delivers a page, the others signal refresh or
 * load-more.
 */
package com.landevan.duihuaedit.personal.callbacklistener;

import com.landevan.duihuaedit.personal.bean.NovelPage;

public interface OnCollectListener{
    void onGetCollect(NovelPage novelPage);
    void onRefresh();
    void onLoadMore();
}
