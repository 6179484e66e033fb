package com.prirenix.app000005.find.contract;

import com.prirenix.app000005.find.bean.FindNotice;

import java.util.ArrayList;

/**
 * The reply-remind screen as ReplyRemindPresenter drives it.
 */
public interface ReplyRemindView {
    /**
     * "new" reloads from the start, "next" loads the following page.
     */
    String getLoadType();

    /**
     * Paging cursor sent with a "next" load.
     */
    String getLastLoadParameter();

    ArrayList<FindNotice> getNoticeList();

    /**
     * A reload brought items, so more pages may follow.
     */
    void onRefreshSuccess();

    /**
     * A load brought no items, so there is nothing more to load.
     */
    void onNoData();

    /**
     * The notice list has changed.
     */
    void onLoadComplete();

    void onRefreshEnd();

    void onLoadMoreEnd();
}
