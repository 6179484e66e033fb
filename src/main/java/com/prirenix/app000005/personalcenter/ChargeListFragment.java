/*
 * Charge-records tab, a RecordListFragment over BalanceLogBean. onRefresh asks for financial type
 * 1 with the "new" load type and cursor 0, then replaces dataList. onLoadMore sends the last
 * record's id as the cursor with "next" and appends the results. bind passes each record's text,
 * time, amount and status to the base class's show.
 */
package com.prirenix.app000005.personalcenter;

import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.personalcenter.api.BalanceLogBean;
import com.prirenix.app000005.personalcenter.api.FinancialRecordObject;

import platform.http.result.FailedResult;

/**
 * 财务记录的“充值”页：账户充值流水
 */
public class ChargeListFragment extends RecordListFragment<BalanceLogBean> {
    /**
     * financial_type of the charge records.
     */
    private static final int FINANCIAL_TYPE_CHARGE = 1;

    public ChargeListFragment() {
        super("暂无充值记录");
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped in onFinish rather than onSuccess.
        PersonalAgent.getFinancialRecord(FINANCIAL_TYPE_CHARGE, "new", 0, new JsonParseReportingHandler<FinancialRecordObject>() {
            @Override
            public void onSuccess(FinancialRecordObject data) {
                dataList.clear();
                dataList.addAll(data.list);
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
        // The last record's id is the cursor; with nothing loaded there is nothing to continue
        if (dataList.isEmpty()) {
            listView.stopLoadMore();
            return;
        }
        // The id arrives as text and is parsed here; for example, a last id of "1024" gives cursor
        // 1024. A non-numeric id throws NumberFormatException.
        long lastId = Long.parseLong(dataList.get(dataList.size() - 1).id);
        PersonalAgent.getFinancialRecord(FINANCIAL_TYPE_CHARGE, "next", lastId, new JsonParseReportingHandler<FinancialRecordObject>() {
            @Override
            public void onSuccess(FinancialRecordObject data) {
                dataList.addAll(data.list);
                adapter.notifyDataSetChanged();
                // An empty page marks the end of the records; otherwise the load-more state is
                // reset for the next pull.
                if (data.list.isEmpty()) {
                    listView.a(R.string.refresh_no_more);
                } else {
                    listView.stopLoadMore();
                }
            }

            @Override
            protected void failed(FailedResult r) {
                super.failed(r);
                listView.a(R.string.refresh_load_more_fail);
            }
        });
    }

    @Override
    void bind(View row, BalanceLogBean item) {
        show(row, item.operateContent, item.ctime, item.money, item.status);
    }
}
