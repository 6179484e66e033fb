/*
 * Delivers one page of ranked books to CategoryFragment's adapter. The filter captured when the
 * request was made is compared with the fragment's selectedFilter on success, so a late answer for
 * a tab the user has left is dropped. onFinish ends the refresh in either case. The show hook lets
 * RankLoadCallback send the same data to audio rows.
 */
package com.prirenix.app000005.find;

import com.prirenix.app000005.model.AudioBookDetail;
import com.prirenix.app000005.model.FilterFooter;
import com.prirenix.app000005.model.PeriodHeader;

import java.util.ArrayList;

import platform.http.callback.ListCallback;

/**
 * Shows the ranked novels of a tab with its period header and filter footer, unless another
 * filter was requested since.
 */
class FilterLoadCallback extends ListCallback<AudioBookDetail> {
    private final CategoryFragment fragment;
    private final String filter;
    private final PeriodHeader headerItem;
    private final FilterFooter footerItem;

    FilterLoadCallback(CategoryFragment fragment, String filter, PeriodHeader headerItem, FilterFooter footerItem) {
        this.fragment = fragment;
        this.filter = filter;
        this.headerItem = headerItem;
        this.footerItem = footerItem;
    }

    @Override
    public void onSuccess(ArrayList<AudioBookDetail> data) {
        if (filter.equals(fragment.selectedFilter)) {
            show(fragment.adapter, data, headerItem, footerItem);
        }
    }

    /**
     * Subclasses override only this to choose the row kind, so the staleness check in onSuccess
     * stays shared.
     */
    void show(CategoryFragment.CategoryAdapter adapter, ArrayList<AudioBookDetail> data, PeriodHeader headerItem, FilterFooter footerItem) {
        adapter.showNovels(data, headerItem, footerItem);
    }

    @Override
    public void onFinish() {
        // ends the pull-to-refresh
        fragment.refreshLayout.c();
    }
}
