/*
 * Declares a paged list view of invite records: callers read its title, footer and backing list,
 * and drive refresh, paging, scrolling and the empty state.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.api.InviteListBean;

import java.util.ArrayList;

public interface ShareInviteView {

    String getTitle();

    void refreshList();

    void showEmptyView();

    void hideEmptyView();

    ArrayList<InviteListBean.InviteRecord> getBookItems();

    String getFooterText();

    void loadMore();

    void scrollToTop();
}
