package com.prirenix.app000005.find;

import android.view.View;

import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.find.bean.FindSortGroup;

import platform.http.result.HttpFailure;

/**
 * One page of LibraryFragment's books. Only the fragment's newest request may change the list,
 * so a slower reply from before a filter change is ignored.
 */
class BookListCallback extends JsonParseReportingHandler<FindSortGroup> {
    private final LibraryFragment fragment;
    private final ApiRequest request;

    BookListCallback(LibraryFragment fragment, ApiRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onSuccess(FindSortGroup data) {
        if (request != fragment.currentRequest) {
            return;
        }
        if (data.items.size() > 0) {
            fragment.filterNoneLayout.setVisibility(View.GONE);
            if (fragment.pageNumber == 0) {
                fragment.bookClassificationAdapter.setNovels(data.items, data.sortType);
                fragment.xListView.setSelection(0);
            } else {
                fragment.bookClassificationAdapter.addNovels(data.items);
            }
            fragment.pageNumber++;
        } else {
            // An empty page ends paging; an empty first page also clears the list.
            fragment.xListView.setPullLoadEnable(false);
            if (fragment.pageNumber == 0) {
                fragment.bookClassificationAdapter.clearNovels();
                fragment.filterNoneLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onJsonParseFailed(HttpFailure error) {
        super.onJsonParseFailed(error);
        if (fragment.pageNumber == 0) {
            fragment.filterNoneLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.xListView.stopLoadMore();
    }
}
