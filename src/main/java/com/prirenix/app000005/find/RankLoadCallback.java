package com.prirenix.app000005.find;

import com.prirenix.app000005.model.AudioBookDetail;
import com.prirenix.app000005.model.FilterFooter;
import com.prirenix.app000005.model.PeriodHeader;

import java.util.ArrayList;

import platform.http.callback.ListCallback;

/**
 * Shows the ranked audio books of a tab with its period header and filter footer, unless another
 * filter was requested since.
 */
class RankLoadCallback extends ListCallback<AudioBookDetail> {
    private final CategoryFragment fragment;
    private final String filter;
    private final PeriodHeader headerItem;
    private final FilterFooter footerItem;

    RankLoadCallback(CategoryFragment fragment, String filter, PeriodHeader headerItem, FilterFooter footerItem) {
        this.fragment = fragment;
        this.filter = filter;
        this.headerItem = headerItem;
        this.footerItem = footerItem;
    }

    @Override
    public void onSuccess(ArrayList<AudioBookDetail> data) {
        if (filter.equals(fragment.selectedFilter)) {
            fragment.adapter.showAudios(data, headerItem, footerItem);
        }
    }

    @Override
    public void onFinish() {
        // ends the pull-to-refresh
        fragment.refreshLayout.c();
    }
}
