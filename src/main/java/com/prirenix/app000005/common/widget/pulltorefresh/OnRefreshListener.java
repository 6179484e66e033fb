/*
 * Two callbacks: one for a refresh started at the header, one at the footer.
 */
package com.prirenix.app000005.common.widget.pulltorefresh;

/**
 * 下拉刷新（头部）与上拉加载（底部）的回调
 */
public interface OnRefreshListener {
    void onHeaderRefresh();

    void onFooterRefresh();
}
