/*
 * Declares a tab that exposes a name, tag and cover string, supports refreshing, loading more and
 * showing an error, returns its PagedList.BookRecord entries, and reacts to clicks on its header
 * and footer.
 */
package com.prirenix.app000005.find.contract;

import com.prirenix.app000005.personalcenter.api.PagedList;

import java.util.ArrayList;

public interface FindTabView {
    String getName();

    void refreshList();

    void loadMore();

    void showError();

    ArrayList<PagedList.BookRecord> getMenuEntries();

    String getTag();

    String getCover();

    void onClickHeader();

    void onClickFooter();
}
