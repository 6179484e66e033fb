/*
 * Base for a financial-record list. onCreateView builds an XListView with an empty-state view and
 * backs it with dataList through an adapter that inflates item_financial_record rows and hands
 * each entry to the subclass's bind. Concrete subclasses must also implement the XListView refresh
 * and load-more callbacks, and dataList and adapter are package-visible for them.
 */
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 财务记录的一页：下拉刷新、上拉加载的记录列表，没有记录时显示 emptyText
 */
abstract class RecordListFragment<T> extends BaseFragment implements XListView.IXListViewListener {
    private final String emptyText;
    /**
     * Record times are shown to the minute in the device's default time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    XListView listView;
    final ArrayList<T> dataList = new ArrayList<>();
    /**
     * Rows are reused through convertView, so bind must set every view it uses, or a recycled row
     * keeps another record's text.
     */
    final BaseAdapter adapter = new BaseAdapter() {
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
                // Inflated with a null parent, so the root layout params declared in the row's XML
                // are not applied.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_financial_record, null);
            }
            bind(convertView, dataList.get(position));
            return convertView;
        }
    };

    RecordListFragment(String emptyText) {
        this.emptyText = emptyText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_financial_record, null);
        listView = rootView.findViewById(R.id.listview);
        // The empty view is added beside the list in its parent. setEmptyView then shows it
        // instead of the list whenever the adapter's count is zero.
        View emptyView = inflater.inflate(R.layout.view_empty, null);
        ((TextView) emptyView.findViewById(R.id.text)).setText(emptyText);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        // Load-more is switched on here and never switched off by this class.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.b();
        return rootView;
    }

    /**
     * Shows the record in its row, with show().
     */
    abstract void bind(View row, T item);

    /**
     * ctime is in seconds
     */
    void show(View row, String title, long ctime, String money, String status) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(title);
        ((TextView) row.findViewById(R.id.tv_time)).setText(timeFormat.format(new Date(ctime * 1000)));
        ((TextView) row.findViewById(R.id.tv_money)).setText(money);
        ((TextView) row.findViewById(R.id.tv_status)).setText(status);
    }
}
