package com.prirenix.app000005.find;

import com.prirenix.app000005.model.SubCategory;

import java.util.ArrayList;

import platform.http.callback.ListCallback;

/**
 * Shows the sub-categories of a classification tab, unless another filter was requested since.
 */
class CategoryLoadCallback extends ListCallback<SubCategory> {
    private final CategoryFragment fragment;
    private final String filter;

    CategoryLoadCallback(CategoryFragment fragment, String filter) {
        this.fragment = fragment;
        this.filter = filter;
    }

    @Override
    public void onSuccess(ArrayList<SubCategory> data) {
        if (filter.equals(fragment.selectedFilter)) {
            fragment.adapter.showSubCategories(data);
        }
    }

    @Override
    public void onFinish() {
        // ends the pull-to-refresh
        fragment.refreshLayout.c();
    }
}
