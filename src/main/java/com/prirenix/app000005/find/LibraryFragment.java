/*
 * Lists library books filtered by a tag. Filter options are fetched first, and book pages are then
 * requested with the selected option of each filter group plus a page number. onLoadMore from the
 * XListView requests the next page, and the scroll callbacks collapse or expand the filter area
 * with a short animation. The shared flags isExpanded and isAnimating keep at most one animation
 * running and stop a collapse or expand from being repeated. Network results come back through
 * FilterListCallback and BookListCallback, which hold this fragment.
 */
package com.prirenix.app000005.find;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.find.bean.FilterGroup;
import com.prirenix.app000005.find.adapter.BookClassificationAdapter;
import com.prirenix.app000005.widget.FilterViewBig;
import com.prirenix.app000005.widget.FilterViewSmall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 书库
 * <p>
 */

public class LibraryFragment extends BaseFragment implements XListView.IXListViewListener, AbsListView.OnScrollListener {
    /**
     * When loading books, each group sends the value of its sortOrder option under its key.
     * Null or empty sends no filter parameters.
     */
    ArrayList<FilterGroup> filterGroups;

    /**
     * Lists of filter groups kept by the fragment next to the active filterGroups.
     */
    ArrayList<ArrayList<FilterGroup>> filterGroupLists = new ArrayList<>();
    FilterViewBig filterViewBig;
    FilterViewSmall filterViewSmall;
    /**
     * Duration in milliseconds shared by the collapse and expand animator sets.
     */
    final int animationDuration = 150;
    /**
     * Starts true, so the first animation that can run is a collapse.
     */
    boolean isExpanded = true;
    /**
     * Set when an animation starts; while true, collapseFilter and expandFilter return at once.
     */
    boolean isAnimating = false;
    /**
     * Zero-based count used to build the one-based "pn" request parameter.
     */
    int pageNumber = 0;
    int scrollStartIndex;
    int scrollStopIndex;
    XListView xListView;
    private int lastFirstVisibleItem = 0;
    /**
     * Difference between the previous and the new first visible index; positive means the list
     * moved back toward its top.
     */
    private int scrollDirection = 0;
    String selectedFilter = "";
    private String tag = "";

    RelativeLayout filterNoneLayout;
    ApiRequest currentRequest;
    BookClassificationAdapter bookClassificationAdapter;
    /**
     * Collapse needs the adapter count to exceed this value. With the initial Integer.MAX_VALUE
     * that never holds, so no collapse happens until a smaller value is assigned.
     */
    int loadMoreThreshold = Integer.MAX_VALUE;
    int firstVisiblePosition = 0;
    View v_split;//分割线

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        selectedFilter = "";
        // getArguments() must be non-null here; LibraryActivity always sets it from its intent
        // extras.
        tag = getArguments().getString("tag", "");
        View bookClassificationView = inflater.inflate(R.layout.library_fragment, container, false);
        filterViewBig = bookClassificationView.findViewById(R.id.filter_view_big);
        filterViewSmall = bookClassificationView.findViewById(R.id.filter_view_small);
        filterViewBig.setSmallFilterView(filterViewSmall);
        xListView = bookClassificationView.findViewById(R.id.lv_book_classification);
        filterNoneLayout = bookClassificationView.findViewById(R.id.rl_filter_none);
        bookClassificationAdapter = new BookClassificationAdapter(getContext());
        // Only load-more paging is used; pull-to-refresh is off, which matches the empty
        // onRefresh.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnScrollListener(this);
        xListView.setOnTouchListener(touchListener);
        xListView.setAdapter(bookClassificationAdapter);
        filterViewBig.setOnFilterItemClickListener(new FilterItemClickListener(this));
        filterViewSmall.setOnClickListener(new FilterViewClickListener(this));
        // Starts the filter request as soon as the view is built; book loading happens separately
        // through loadBooks.
        loadFilters();
        v_split = bookClassificationView.findViewById(R.id.v_split);
        return bookClassificationView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // A drag that starts past the first two rows collapses the filter, provided the list
            // holds more than loadMoreThreshold items.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                firstVisiblePosition = view.getFirstVisiblePosition();
                if (view.getFirstVisiblePosition() > 1 && bookClassificationAdapter.getCount() > loadMoreThreshold) {
                    collapseFilter();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // Near the top (index 0 or 1) and moving toward it, a fling expands the filter.
                // Past the top it collapses under the same count rule as a drag.
                if (lastFirstVisibleItem <= 1 && scrollDirection > 0) {
                    //下滑，展开筛选条件
                    expandFilter();
                } else if (lastFirstVisibleItem > 1 && bookClassificationAdapter.getCount() > loadMoreThreshold) {
                    //上滑，缩回筛选条件
                    collapseFilter();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // On settling, only expansion is checked, so the filter opens again after the list
                // comes to rest at the top.
                if (lastFirstVisibleItem <= 1 && scrollDirection > 0) {
                    //下滑，展开筛选条件
                    expandFilter();
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //首个可见项变化时记录滑动方向
        if (lastFirstVisibleItem != firstVisibleItem) {
            scrollDirection = lastFirstVisibleItem - firstVisibleItem;
            lastFirstVisibleItem = firstVisibleItem;
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        //加载更多
        loadBooks();
    }

    View.OnTouchListener touchListener = new FilterTouchListener(this);

    //加载过滤选项
    private void loadFilters() {
        Map<String, String> params = new HashMap<>();
        params.put("tag", tag);

        ApiRequest request = new ApiRequest("/classification/filter");
        request.get(params, new FilterListCallback(this));
    }

    // 加载书籍
    final void loadBooks() {

        Map<String, String> params = new HashMap<>();
        if (filterGroups != null && filterGroups.size() > 0) {
            for (int i = 0; i < filterGroups.size(); i++) {
                FilterGroup filterGroup = filterGroups.get(i);
                // Sends, for each group, the id of the option at index sortOrder under the group's
                // key; sortOrder must be a valid index into options.
                params.put(filterGroup.key, filterGroup.options.get(filterGroup.sortOrder).id);
            }
        }
        //pn用于分页
        params.put("pn", pageNumber + 1 + "");
        params.put("tag", tag);
        ApiRequest request = new ApiRequest("/classification/lists");
        // Keeps the latest request so the callback, which also holds the request, can tell which
        // load it belongs to.
        currentRequest = request;
        request.get(params, new BookListCallback(this, request));
    }

    /**
     * Shrinks the big filter view and fades the small one in. The height animates from 160dp to
     * 40dp and alpha from 0 to 1 over 150 ms, and the divider is hidden first.
     */
    final void collapseFilter() {
        if (filterViewSmall == null || filterViewBig == null) {
            return;
        }
        if (isAnimating || !isExpanded) {
            return;
        }
        v_split.setVisibility(View.GONE);
        isAnimating = true;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(filterViewSmall,
                "alpha", 0.0f, 1.0f);
        objectAnimator.addListener(new CollapseStartListener(this));
        ValueAnimator valueAnimator = ValueAnimator.ofInt(ScreenUtils.dpToPx(getContext(), 160),
                ScreenUtils.dpToPx(getContext(), 40));
        ViewGroup.LayoutParams layoutParams = filterViewBig.getLayoutParams();
        // The update listener receives the big view's LayoutParams so each animated int can become
        // its height.
        valueAnimator.addUpdateListener(new ExpandUpdateListener(this, layoutParams));
        AnimatorSet set = new AnimatorSet();
        set.setDuration(animationDuration);
        set.playTogether(objectAnimator, valueAnimator);
        set.start();
    }

    /**
     * Reverse of collapseFilter: the divider is shown, the small filter view fades out (alpha 1 to
     * 0), and the big view's height animates from 40dp to 80dp.
     */
    final void expandFilter() {
        if (filterViewSmall == null || filterViewBig == null) {
            return;
        }
        if (isAnimating || isExpanded) {
            return;
        }
        v_split.setVisibility(View.VISIBLE);
        isAnimating = true;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(filterViewSmall,
                "alpha", 1.0f, 0.0f);
        objectAnimator.addListener(new CollapseEndListener(this));
        ValueAnimator valueAnimator = ValueAnimator.ofInt(ScreenUtils.dpToPx(getContext(), 40),
                ScreenUtils.dpToPx(getContext(), 80));
        ViewGroup.LayoutParams layoutParams = filterViewBig.getLayoutParams();
        valueAnimator.addUpdateListener(new CollapseUpdateListener(this, layoutParams));
        AnimatorSet set = new AnimatorSet();
        set.setDuration(animationDuration);
        set.playTogether(objectAnimator, valueAnimator);
        // Only the expand path attaches a listener to the whole set, in addition to the alpha
        // animator's own listener.
        set.addListener(new ExpandEndListener(this));
        set.start();
    }

}
