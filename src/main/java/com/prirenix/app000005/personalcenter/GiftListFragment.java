package com.prirenix.app000005.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.personalcenter.api.CoinRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import platform.http.callback.ListCallback;
import platform.http.result.FailedResult;

/**
 * 财务记录的“赠送”页：活动赠送的书券，按key排序
 */
public class GiftListFragment extends BaseFragment implements XListView.IXListViewListener {
    private final String sortKey;
    private XListView listView;
    /**
     * The last page loaded, 1-based.
     */
    private int page = 0;
    private final ArrayList<CoinRecord> dataList = new ArrayList<>();
    private final RecordAdapter adapter = new RecordAdapter();

    public GiftListFragment(String key) {
        this.sortKey = key;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_financial_record, null);
        listView = (XListView) rootView.findViewById(R.id.listview);
        View emptyView = inflater.inflate(R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.text)).setText("暂无赠送记录");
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
        PersonalAgent.getAwardRecord(sortKey, 1, new ListCallback<CoinRecord>() {
            @Override
            public void onSuccess(ArrayList<CoinRecord> data) {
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
            CoinRecord item = dataList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.event);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(timeFormat.format(new Date(item.ctime * 1000)));
            ((TextView) convertView.findViewById(R.id.tv_money)).setText(item.money);
            ((TextView) convertView.findViewById(R.id.tv_status)).setText("");
            return convertView;
        }
    }
}
