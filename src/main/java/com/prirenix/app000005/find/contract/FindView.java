/*
 * Declares operations for selecting a tab by key, switching load-more on or off, clearing and
 * loading data, and showing an empty state. It also exposes the FindReply items, refresh type and
 * URL, binds an item callback from a ReplyRemindInfo, and logs an event with an id, action,
 * description and label.
 */
package com.prirenix.app000005.find.contract;

import com.prirenix.app000005.find.bean.FindDiscovery;
import com.prirenix.app000005.find.bean.FindReply;

import java.util.ArrayList;

public interface FindView {
    void setSelectedTab(String key);

    void noLoadMore();

    void haveLoadMore();

    void clearData();

    ArrayList<FindReply> getFindItems();

    String getRefreshType();

    String getUrl();
    void showEmpty();
    void bindItemCallback(FindDiscovery.ReplyRemindInfo recixView);
    void loadData();
    void logEvent(String flurryEventId, String action, String desc, String label);
}
