package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.personalcenter.api.BalanceLogBean;
import com.prirenix.app000005.personalcenter.api.FinancialRecordObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import platform.http.result.FailedResult;

/**
 * 财务记录的“充值”页：账户充值流水
 */
public class ChargeListFragment extends BaseFragment implements XListView.IXListViewListener {
    /**
     * financial_type of the charge records.
     */
    private static final int FINANCIAL_TYPE_CHARGE = 1;

    private XListView listView;
    private final ArrayList<BalanceLogBean> dataList = new ArrayList<>();
    private final RecordAdapter adapter = new RecordAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_financial_record, null);
        listView = (XListView) rootView.findViewById(R.id.listview);
        View emptyView = inflater.inflate(R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.text)).setText("暂无充值记录");
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.b();
        return rootView;
    }

    @Override
    public void onRefresh() {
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
        long lastId = Long.parseLong(dataList.get(dataList.size() - 1).id);
        PersonalAgent.getFinancialRecord(FINANCIAL_TYPE_CHARGE, "next", lastId, new JsonParseReportingHandler<FinancialRecordObject>() {
            @Override
            public void onSuccess(FinancialRecordObject data) {
                dataList.addAll(data.list);
                adapter.notifyDataSetChanged();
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

    private class RecordAdapter extends BaseAdapter {
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_financial_record, null);
            }
            BalanceLogBean item = dataList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.operateContent);
            // ctime is in seconds
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(timeFormat.format(new Date(item.ctime * 1000)));
            ((TextView) convertView.findViewById(R.id.tv_money)).setText(item.money);
            ((TextView) convertView.findViewById(R.id.tv_status)).setText(item.status);
            return convertView;
        }
    }
}
