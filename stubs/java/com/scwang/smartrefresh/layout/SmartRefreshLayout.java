// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): pull-to-refresh and load-more around one scrolling child.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.c.d_2;

public class SmartRefreshLayout extends SwipeRefreshLayout implements j {
    private d_2 refreshListener;
    private b_2 loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.a(SmartRefreshLayout.this);
                }
            }
        });
    }

    public SmartRefreshLayout a(d_2 listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout a(b_2 listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public j c() {
        setRefreshing(false);
        loading = false;
        return this;
    }

    @Override
    public j t(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    @Override
    public j o(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    // A scroll that the child cannot take further down asks for more
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Load-more fires on the first downward nested scroll the child cannot take, with no
        // footer or pull-up drag as in the library's own layout; the loading flag blocks repeats
        // until c() clears it.
        if (dyUnconsumed > 0 && loadMoreEnabled && !loading && !isRefreshing() && loadMoreListener != null) {
            loading = true;
            loadMoreListener.b(this);
        }
    }
}
