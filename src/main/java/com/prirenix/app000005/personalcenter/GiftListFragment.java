/*
 * Gift-records tab: pages of CoinRecord for one sort key, numbered from page 1. onRefresh loads
 * page 1 and resets the counter. onLoadMore asks for page + 1 and moves the counter forward only
 * when that page has items, so page always names the last page appended.
 */
package com.prirenix.app000005.personalcenter;

import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.personalcenter.api.CoinRecord;

import java.util.ArrayList;

import platform.http.callback.ListCallback;
import platform.http.result.FailedResult;

/**
 * 财务记录的“赠送”页：活动赠送的书券，按key排序
 */
public class GiftListFragment extends RecordListFragment<CoinRecord> {
    private final String sortKey;
    /**
     * The last page loaded, 1-based.
     */
    private int page = 0;

    public GiftListFragment(String key) {
        super("暂无赠送记录");
        this.sortKey = key;
    }

    @Override
    public void onRefresh() {
        PersonalAgent.getAwardRecord(sortKey, 1, new ListCallback<CoinRecord>() {
            @Override
            public void onSuccess(ArrayList<CoinRecord> data) {
                // Reset only on success, so a failed refresh keeps the earlier page count.
                page = 1;
                dataList.clear();
                dataList.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listView.stopRefresh(true);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // For example, after a refresh page is 1, so this asks for page 2; page becomes 2 only if
        // that page comes back non-empty.
        PersonalAgent.getAwardRecord(sortKey, page + 1, new ListCallback<CoinRecord>() {
            @Override
            public void onSuccess(ArrayList<CoinRecord> data) {
                // An empty page is the end; the page number stays so a later try asks again
                if (data.isEmpty()) {
                    listView.a(R.string.refresh_no_more);
                    return;
                }
                page++;
                dataList.addAll(data);
                adapter.notifyDataSetChanged();
                listView.stopLoadMore();
            }

            @Override
            protected void failed(FailedResult r) {
                super.failed(r);
                listView.a(R.string.refresh_load_more_fail);
            }
        });
    }

    @Override
    void bind(View row, CoinRecord item) {
        // Gift records have no status, so an empty one is shown.
        show(row, item.event, item.ctime, item.money, "");
    }
}
