/*
 * Triggers for refresh and load-more; neither one passes any data.
 */
package com.landevan.duihuaedit.personal.callbacklistener;

public interface OnPageListener {
    void onRefresh();
    void onLoadMore();
}
