/*
 * Shows one sales or update board as a pull-to-refresh list of books, with the date range it
 * covers. onCreateView wires the list view, a WeekMonthAdapter over this fragment's own books list
 * and a WeekMonthPresenter, then asks the presenter for data; each pull asks again. setListener
 * replaces the shown books and the period, and refresh ends the pull spinner. getTitle and
 * getSubtitle read the board and the period from the fragment arguments.
 */
package com.prirenix.app000005.find.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.find.adapter.WeekMonthAdapter;
import com.prirenix.app000005.find.bean.FindTimeRange;
import com.prirenix.app000005.find.contract.FindControl;
import com.prirenix.app000005.find.presenter.WeekMonthPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One board of SellUpdateActivity: the week or month list ("weekOrMonth") of the board named by
 * "sellOrUpdate", with pull-to-refresh.
 */
public class WeekMonthFragement extends BaseFragment implements FindControl, XListView.IXListViewListener {
    private XListView listView;
    private TextView periodTextView;
    private WeekMonthAdapter adapter;
    /**
     * Final and handed to the adapter once, so new data must refill this list in place.
     */
    private final ArrayList<BookInfo> books = new ArrayList<>();
    private final WeekMonthPresenter presenter = new WeekMonthPresenter();
    /**
     * Month and day only, for example 05.07, in the default locale and time zone.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("MM.dd");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week_month, container, false);
        periodTextView = view.findViewById(R.id.tv_period);
        listView = view.findViewById(R.id.lv_week_month);
        listView.setPullRefreshEnable(true);
        // A board comes in one response, so there is nothing more to load.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // getTitle reads the arguments here, so they must be set before the view is created; with
        // no arguments at all, getArguments() returns null and this call throws.
        adapter = new WeekMonthAdapter(getContext(), getTitle());
        adapter.setList(books);
        listView.setAdapter(adapter);
        presenter.setWeekMonthView(this);
        presenter.getData();
        return view;
    }

    /**
     * The board, e.g. "sell" or "update".
     */
    @Override
    public String getTitle() {
        // An empty string when the argument is missing.
        return getArguments().getString("sellOrUpdate", "");
    }

    /**
     * SellUpdateActivity.WEEK or SellUpdateActivity.MONTH.
     */
    @Override
    public String getSubtitle() {
        return getArguments().getString("weekOrMonth", "");
    }

    @Override
    public void refresh() {
        // Only stops the pull-to-refresh state; the books themselves are replaced in setListener.
        listView.stopRefresh(true);
    }

    /**
     * Shows the board's books and its period, e.g. "05.01-05.07"; a null board changes nothing.
     */
    @Override
    public void setListener(FindTimeRange findTimeRange) {
        if (findTimeRange == null) {
            return;
        }
        // Cleared and refilled rather than reassigned, because books is the final list that was
        // given to the adapter.
        books.clear();
        books.addAll(findTimeRange.items);
        adapter.notifyDataSetChanged();
        // Both bounds are in seconds and are multiplied by 1000 for Date; if either one is zero or
        // negative, the period line is hidden.
        if (findTimeRange.startTime > 0 && findTimeRange.endTime > 0) {
            periodTextView.setText(dayFormat.format(new Date(findTimeRange.startTime * 1000))
                    + "-" + dayFormat.format(new Date(findTimeRange.endTime * 1000)));
            periodTextView.setVisibility(View.VISIBLE);
        } else {
            periodTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        presenter.getData();
    }

    /**
     * Load-more is turned off in onCreateView, so there is nothing to do here.
     */
    @Override
    public void onLoadMore() {
    }
}
