// Stand-in for the XListView library (com.limxing.xlistview): a ListView with pull-to-refresh and load-more.
package com.limxing.xlistview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView headerView;
    private final TextView footerView;
    private final int rowHeight;
    private IXListViewListener listener;
    private OnScrollListener scrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastY;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        headerView = newRow(context);
        addHeaderView(headerView, null, false);
        footerView = newRow(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    private TextView newRow(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return row;
    }

    private void setRowHeight(TextView row, int height) {
        row.getLayoutParams().height = Math.max(height, 0);
        row.requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes last, after any footers of the app
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
        setPullLoadEnable(pullLoadEnable);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setRowHeight(headerView, 0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setText(enable ? "点击加载更多" : "");
        setRowHeight(footerView, enable ? rowHeight : 0);
    }

    // Text of the header while it shows, e.g. the time of this refresh
    public void setHeaderText(String text) {
        headerView.setText(text);
    }

    // Shows the header and asks the listener for a refresh, as a pull would
    public void b() {
        if (pullRefreshEnable && !refreshing) {
            refreshing = true;
            headerView.setText("正在刷新...");
            setRowHeight(headerView, rowHeight);
            setSelection(0);
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    public void stopRefresh() {
        stopRefresh(true);
    }

    // The header closes, and leaves its text, whether or not the refresh succeeded
    public void stopRefresh(boolean success) {
        refreshing = false;
        headerView.setText("");
        setRowHeight(headerView, 0);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    // hasMore false leaves the footer saying there is nothing more
    public void stopLoadMore(boolean hasMore) {
        loading = false;
        if (pullLoadEnable) {
            footerView.setText(hasMore ? "点击加载更多" : "没有更多了");
        }
    }

    // Ends loading with the footer showing the given string resource
    public void a(int textRes) {
        loading = false;
        if (pullLoadEnable) {
            footerView.setText(textRes);
        }
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading && !refreshing) {
            loading = true;
            footerView.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - lastY;
                lastY = event.getRawY();
                int height = headerView.getLayoutParams().height;
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    setRowHeight(headerView, height + (int) (dy / 1.8f));
                    headerView.setText(height > rowHeight ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && headerView.getLayoutParams().height > rowHeight) {
                    b();
                } else if (!refreshing) {
                    setRowHeight(headerView, 0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A user's scroll that reaches the footer loads more
        if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
