/*
 * Shows a paged list of books narrowed by server-supplied filters, above which sits a filter panel
 * that folds between a large and a small view. loadFilters fetches the categories and builds one
 * filter list per choice of the first category, each with that choice's tag group inserted at
 * index 1. It then preselects the channel from the arguments and starts the first book load.
 * loadBooks sends the chosen option of every group plus a 1-based page number, and only the newest
 * request's success touches the list. Scroll and touch callbacks collapse the panel once the list
 * moves past its top and expand it when scrolling back up. The filterExpanded and animating flags
 * let only one fold animation run at a time.
 */
package com.prirenix.app000005.find;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.utils.DisplayUtils;
import com.prirenix.app000005.find.adapter.BookClassificationAdapter;
import com.prirenix.app000005.find.bean.FilterCategory;
import com.prirenix.app000005.find.bean.FilterGroup;
import com.prirenix.app000005.find.bean.FindSortGroup;
import com.prirenix.app000005.widget.FilterViewBig;
import com.prirenix.app000005.widget.FilterViewSmall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import platform.http.callback.ListCallback;
import platform.http.result.HttpFailure;

public class BookClassificationFragment extends BaseFragment implements AbsListView.OnScrollListener, XListView.IXListViewListener {
    XListView listView;
    BookClassificationAdapter adapter;
    FilterViewSmall filterViewSmall;
    FilterViewBig filterViewBig;
    ArrayList<FilterGroup> filterItems;
    RelativeLayout emptyView;
    View splitView;

    /**
     * Duration in milliseconds, shared by the expand and collapse AnimatorSets.
     */
    final int animationDuration = 150;

    /**
     * filterExpanded starts true because the large panel is laid out at full height. animating
     * rejects a second fold while one runs, and both flags are reset only in onAnimationEnd.
     */
    boolean filterExpanded = true, animating = false;

    /**
     * Number of pages loaded so far. Requests send pageIndex+1, so the first asks for pn=1, and it
     * grows only when a page comes back non-empty.
     */
    private int pageIndex = 0;
    /**
     * Last nonzero change of the first visible position, positive when the list moved toward its
     * top. For example, moving from item 3 to item 1 gives 2.
     */
    private int scrollDelta = 0;
    private int lastFirstVisible = 0;

    private String channel = "";
    private ArrayList<ArrayList<FilterGroup>> filterLists = new ArrayList<>();

    /**
     * itemsPerScreen stays at MAX_VALUE until an item has been measured, so every
     * adapter.getCount()>itemsPerScreen check fails and nothing collapses before then.
     */
    int itemHeight = 0;
    int screenHeight = 0;
    int itemsPerScreen = Integer.MAX_VALUE;

    /**
     * First visible position recorded when a touch scroll begins; the touch listener reads it.
     */
    int lastScrollPosition = 0;

    /**
     * Most recent book request. Success responses from any older request are compared against it
     * and dropped.
     */
    private ApiRequest currentRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to "0" when no channel is passed, and is later matched against the channel
        // group's option ids.
        channel     = getArguments().getString("s_channel", "0");

        View view = inflater.inflate(R.layout.fragment_book_classification, container, false);

        filterViewBig = view.findViewById(R.id.filter_view_big);
        filterViewSmall = view.findViewById(R.id.filter_view_small);
        filterViewBig.setSmallFilterView(filterViewSmall);

        listView = view.findViewById(R.id.lv_book_classification);
        emptyView = view.findViewById(R.id.rl_filter_none);
        adapter = new BookClassificationAdapter(getContext());
        // Pull-to-refresh stays off and load-more stays on; onLoadMore fetches the next page.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(touchListener);
        listView.setAdapter(adapter);



        filterViewBig.setOnFilterItemClickListener(new FilterViewBig.OnFilterItemClickListener() {
            @Override
            public void onFilterItemClick(ArrayList<FilterGroup> data) {
                // A new selection restarts at page 0 and re-enables load-more, which an empty page
                // had switched off.
                filterItems = data;
                pageIndex = 0;
                loadBooks();
                listView.setPullLoadEnable(true);
            }
        });
        filterViewSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandFilter();
            }
        });

        // Books are not requested here; the first loadBooks call runs only once the filters have
        // arrived.
        loadFilters();

        splitView = view.findViewById(R.id.v_split);

        return view;
    }

    /**
     * Returns false, so the list still handles every touch and this listener only watches drags.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_MOVE:

                    // Measure one item lazily to estimate how many items fit on the screen
                    if ((itemHeight == 0 || screenHeight == 0) && adapter.getCount()>1) {
                        View item = adapter.getView(1, null, listView);
                        item.measure(0,0);
                        itemHeight = item.getMeasuredHeight();
                        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                    }
                    if (itemsPerScreen==Integer.MAX_VALUE) {
                        try {
                            // If itemHeight is still 0, the ArithmeticException is swallowed and
                            // MAX_VALUE stays, so the next move retries. For example, screenHeight
                            // 1920 and itemHeight 240 give 8.
                            itemsPerScreen = screenHeight / itemHeight;
                        } catch (Exception ignore) {
                        }
                    }

                    // Collapses only when the touch scroll began at position 0 and has just
                    // reached position 1, and the list holds more than one screenful.
                    if (lastScrollPosition==0 && ((XListView)v).getFirstVisiblePosition()==1 && adapter.getCount()>itemsPerScreen) collapseFilter();

                    break;
            }
            return false;
        }
    };

    private void loadBooks() {
        Map<String, String> param = new HashMap<>();
        // Each group adds its key mapped to the id of the option at index sortOrder. A group whose
        // sortOrder is 2 sends its third option's id.
        if (filterItems != null && filterItems.size() > 0) {
            for (int i = 0; i < filterItems.size(); i++) {
                FilterGroup filterItemBean = filterItems.get(i);
                param.put(filterItemBean.key, filterItemBean.options.get(filterItemBean.sortOrder).id);
            }
        }
        param.put("pn", "" + (pageIndex+1));
        ApiRequest request = new ApiRequest("/classification/lists");
        currentRequest = request;
        request.get(param, new JsonParseReportingHandler<FindSortGroup>() {
            @Override
            public void onSuccess(@NonNull FindSortGroup data) {
                // Stale responses are dropped. The failure and finish callbacks below run without
                // this check.
                if (request == currentRequest) {
                    if (data.items.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        // The first page replaces the list and scrolls to the top, while later
                        // pages are appended.
                        if (pageIndex == 0) {
                            adapter.setNovels(data.items,data.sortType);
                            listView.setSelection(0);
                        } else {
                            adapter.addNovels(data.items);
                        }
                        pageIndex++;
                    } else {
                        // An empty page ends paging. On page 0 it also clears the old results and
                        // shows the empty view.
                        listView.setPullLoadEnable(false);
                        if (pageIndex == 0) {
                            adapter.clearNovels();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            protected void onJsonParseFailed(HttpFailure r) {
                super.onJsonParseFailed(r);
                // A parse failure shows the empty view only for the first page, so already loaded
                // pages stay visible.
                if (pageIndex == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the load-more footer's loading state whichever way the request ended.
                listView.stopLoadMore();
            }
        });
    }

    private void loadFilters() {
        Map<String, String> param = new ArrayMap<>();
        ApiRequest request = new ApiRequest("/classification/filter");
        request.get(param, new ListCallback<FilterCategory>() {
            @Override
            public void onSuccess(@NonNull ArrayList<FilterCategory> data) {
                // Bails out unless the first category has a choice and its first choice has a
                // non-empty tag list, since that list is the fallback used for choices without
                // tags.
                if (data == null || data.size() == 0 || data.get(0) == null || data.get(0).values==null || data.get(0).values.size()==0 || data.get(0).values.get(0).tagInfo == null || data.get(0).values.get(0).tagInfo.values == null || data.get(0).values.get(0).tagInfo.values.size()==0) {
                    return;
                }
                filterLists = new ArrayList<>();
                // Builds one list per choice of the first category, each a fresh copy of every
                // category with all its options. For example, 3 choices and 4 categories give 3
                // lists of 4 groups.
                for (int m=0;m<data.get(0).values.size();m++) {
                    ArrayList<FilterGroup> filterItemBeanArrayList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        FilterGroup filterItemBean = new FilterGroup();
                        FilterCategory newFilterItemBean = data.get(i);
                        filterItemBean.key = newFilterItemBean.key;
                        filterItemBean.name = newFilterItemBean.name;
                        for (int j = 0; j < newFilterItemBean.values.size(); j++) {
                            FilterGroup.FilterOption filterObject = new FilterGroup.FilterOption();
                            filterObject.id = newFilterItemBean.values.get(j).id;
                            filterObject.name = newFilterItemBean.values.get(j).name;
                            filterItemBean.options.add(filterObject);
                        }
                        filterItemBeanArrayList.add(filterItemBean);
                    }
                    filterLists.add(filterItemBeanArrayList);
                }
                // Builds one tag group per choice of the first category, in the same order as
                // filterLists.
                ArrayList<FilterGroup> tagFilterList = new ArrayList<>();
                for (int i = 0; i < data.get(0).values.size(); i++) {
                    FilterGroup tagItemBean = new FilterGroup();
                    FilterCategory.FilterChoice newFilterItemBean = data.get(0).values.get(i);
                    // a choice without tags takes the first choice's, so the lists stay aligned
                    if (newFilterItemBean.tagInfo == null) newFilterItemBean = data.get(0).values.get(0);
                    tagItemBean.name = newFilterItemBean.tagInfo.name;
                    tagItemBean.key = newFilterItemBean.tagInfo.key;
                    for (int j = 0; j < newFilterItemBean.tagInfo.values.size(); j++) {
                        FilterGroup.FilterOption filterObject = new FilterGroup.FilterOption();
                        filterObject.id = newFilterItemBean.tagInfo.values.get(j).id;
                        filterObject.name = newFilterItemBean.tagInfo.values.get(j).name;
                        tagItemBean.options.add(filterObject);
                    }
                    tagFilterList.add(tagItemBean);
                }
                filterViewBig.setDataList(filterLists);

                // Puts choice i's tag group at index 1 of list i, just after the first category.
                // For example, [A, B, C] becomes [A, tag_i, B, C].
                for (int i = 0; i < filterLists.size(); i++) {
                    filterLists.get(i).add(1, tagFilterList.get(i));
                }

                // List 0 becomes the active filter set. The labeled break leaves both loops at the
                // first channel option whose id matches. Without a match, sortOrder keeps its
                // default.
                filterItems = filterLists.get(0);
                // Preselect the channel passed in the arguments
                channelSearch:
                for (int i = 0; i < filterLists.get(0).size(); i++) {
                    FilterGroup filterItemBean = filterLists.get(0).get(i);
                    if ("s_channel".equals(filterItemBean.key)) {
                        for (int j = 0; j < filterItemBean.options.size(); j++) {
                            if (channel.equals(filterItemBean.options.get(j).id)) {
                                filterItemBean.sortOrder = j;
                                break channelSearch;
                            }
                        }
                    }
                }
                filterViewBig.setData(filterLists.get(0), getArguments().getString("s_channel", ""), getArguments().getString("tag", ""), getArguments().getString("progress", ""), getArguments().getString("sort", ""));
                // First book load, using filterItems as just preselected.
                loadBooks();
            }
        });
    }

    /**
     * Does nothing while a fold is running or the panel is already expanded.
     */
    private void expandFilter() {
        if (filterViewSmall == null || filterViewBig == null || animating || filterExpanded) {
            return;
        }
        splitView.setVisibility(View.VISIBLE);
        animating = true;

        // Fades the small view out while the large view grows from 40dp to 160dp, both within
        // animationDuration. filterExpanded flips only when the fade ends.
        final ObjectAnimator slideLeft = ObjectAnimator.ofFloat(filterViewSmall, "alpha", 1f, 0f);
        slideLeft.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                filterViewSmall.setVisibility(View.GONE);
                filterExpanded = true;
                animating = false;
            }
        });

        ValueAnimator va = ValueAnimator.ofInt(DisplayUtils.dpToPx(getContext(),40),DisplayUtils.dpToPx(getContext(),160));
        final ViewGroup.LayoutParams layoutParams = filterViewBig.getLayoutParams();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated pixel height into the shared layout params and
                // relayouts the large view.
                layoutParams.height = (Integer) animation.getAnimatedValue();
                filterViewBig.setLayoutParams(layoutParams);
                filterViewBig.requestLayout();
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setDuration(animationDuration);
        set.playTogether(slideLeft,va);
        set.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posted so that the zero-distance scroll runs after the layout pass caused by the
                // final height change.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollBy(0, 0);
                    }
                });
            }

        });
        set.start();

    }

    /**
     * Mirrors expandFilter: the small view becomes visible as its fade-in starts and the large
     * view shrinks from 160dp to 40dp. filterExpanded turns false only at the end.
     */
    private void collapseFilter() {
        if (filterViewSmall == null || filterViewBig == null || animating || !filterExpanded) {
            return;
        }
        splitView.setVisibility(View.GONE);
        animating = true;

        final ObjectAnimator slideRight = ObjectAnimator.ofFloat(filterViewSmall, "alpha", 0f,1f);
        slideRight.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationStart(Animator animation) {
                filterViewSmall.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                filterExpanded = false;
                animating = false;
            }
        });

        ValueAnimator va = ValueAnimator.ofInt(DisplayUtils.dpToPx(getContext(),160),DisplayUtils.dpToPx(getContext(),40));
        final ViewGroup.LayoutParams layoutParams = filterViewBig.getLayoutParams();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.height = (Integer) animation.getAnimatedValue();
                filterViewBig.setLayoutParams(layoutParams);
                filterViewBig.requestLayout();
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setDuration(animationDuration);
        set.playTogether(slideRight,va);
        set.start();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Requests page pageIndex+1 with the current filterItems.
        loadBooks();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // When scrolling stops near the top after an upward move, the panel reopens.
                if (lastFirstVisible <=1 && scrollDelta>0) {
                    expandFilter();
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // Recorded before the collapse check so the touch listener can tell a drag that
                // began at position 0.
                lastScrollPosition = view.getFirstVisiblePosition();
                // A drag that starts past the first item collapses the panel, but only when the
                // list is longer than a screenful.
                if (view.getFirstVisiblePosition()>1 && adapter.getCount()>itemsPerScreen) collapseFilter();
                break;
            case SCROLL_STATE_FLING:
                // A fling near the top and moving up expands the panel. Any other fling past
                // position 0 on a long list collapses it.
                if (lastFirstVisible<=1 && scrollDelta>0) {
                    expandFilter();
                } else if (lastFirstVisible>0 && adapter.getCount()>itemsPerScreen) {
                    collapseFilter();
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Updates only when the first visible item changes, so scrollDelta keeps the last real
        // movement instead of resetting to 0 between callbacks.
        if (lastFirstVisible != firstVisibleItem) {
            scrollDelta = lastFirstVisible - firstVisibleItem;
            lastFirstVisible = firstVisibleItem;
        }
    }
}
