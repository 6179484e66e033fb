package com.prirenix.app000005.find;

import com.prirenix.app000005.model.CategoryGroup;

import java.util.ArrayList;

import platform.http.callback.ListCallback;

/**
 * Keeps the loaded category groups in CategoriesFragment, shows a page and a tab for each and
 * turns to the group of the fragment's filter.
 */
class CategoriesLoadCallback extends ListCallback<CategoryGroup> {
    private final CategoriesFragment fragment;

    CategoriesLoadCallback(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ArrayList<CategoryGroup> data) {
        fragment.categories = data;
        fragment.pagerAdapter.notifyDataSetChanged();
        fragment.navigatorAdapter.notifyDataSetChanged();
        fragment.selectCurrentCategory();
    }

    @Override
    public void onFinish() {
        fragment.loading = false;
    }
}
