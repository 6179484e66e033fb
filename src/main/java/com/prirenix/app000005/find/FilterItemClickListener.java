package com.prirenix.app000005.find;

import com.prirenix.app000005.find.bean.FilterGroup;
import com.prirenix.app000005.widget.FilterViewBig;

import java.util.ArrayList;

/**
 * A filter change restarts LibraryFragment's list from the first page and turns loading more back
 * on, because an empty page turns it off.
 */
class FilterItemClickListener implements FilterViewBig.OnFilterItemClickListener {
    private final LibraryFragment fragment;

    FilterItemClickListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterItemClick(ArrayList<FilterGroup> filterItems) {
        fragment.filterGroups = filterItems;
        fragment.pageNumber = 0;
        fragment.loadBooks();
        fragment.xListView.setPullLoadEnable(true);
    }
}
