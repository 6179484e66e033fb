/*
 * Pulling, released over header or footer, or refreshing at header or footer.
 */
package com.prirenix.app000005.common.widget.pulltorefresh;

/**
 * PullToRefreshListView 的拖动与刷新状态
 */
enum RefreshState {
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH_HEADER,
    RELEASE_TO_REFRESH_FOOTER,
    REFRESHING_HEADER,
    REFRESHING_FOOTER
}
