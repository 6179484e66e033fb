/*
 * View contract for the message lists: it supplies the paging cursor and refresh-or-load mode,
 * exposes its adapter list, and is told to stop refresh or load-more, redraw, or show a login
 * prompt.
 */
package com.prirenix.app000005.personalcenter.viewinterface;

import com.prirenix.app000005.personalcenter.api.MessageItem;

import java.util.ArrayList;

/**
 * 系统消息和互动消息列表
 */
public interface SystemMessageView {
    void stopRefresh();

    void stopLoadMore();

    /**
     * "new" for a refresh, "next" for load-more.
     */
    String getRefreshOrLoad();

    ArrayList<MessageItem> getAdapterList();

    void onUnlogin(String unLoginText);

    void notifyDataChange();

    String getLastId();
}
