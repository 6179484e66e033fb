/*
 * Shows a two-column staggered book list, fed by a MainPresenter through the MainView methods. The
 * presenter reads the load type, channel and next page number from here, then fills the shared
 * dataList and sets the current MainObject. It then calls back to refresh the adapter, stop the
 * spinner or show the failure view. A refresh uses loadType "new"; scrolling near the end uses
 * "more" and requests the next page, and the loading flag allows one such request until
 * finishLoadMore clears it. Subclasses swap the adapter, presenter or title; only the exact
 * MainActivity class adds search, tags and the "我的" link.
 */
package com.landevan.duihuaedit.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.common.widget.LoadFailView;
import com.landevan.duihuaedit.main.adapter.BaseViewHolder;
import com.landevan.duihuaedit.main.adapter.MainAdapter;
import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.main.bean.MainObject;
import com.landevan.duihuaedit.main.bean.SearchResult;
import com.landevan.duihuaedit.main.bean.TagList;
import com.landevan.duihuaedit.main.presenter.MainPresenter;
import com.landevan.duihuaedit.main.search.SearchApi;
import com.landevan.duihuaedit.main.view.MainView;
import com.landevan.duihuaedit.personal.MyPageActivity;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;

import java.util.ArrayList;

import platform.http.callback.UploadCallback;

/**
 * 对话小说首页：搜索和标签，两列书单，下拉刷新，滑到底加载下一页。intent 的 "channel" 为频道 id
 */
public class MainActivity extends BaseActivity implements MainView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The one list the adapter shows. The presenter reaches it through getDataList, so it is
     * changed in place and never replaced.
     */
    private final ArrayList<BookItem> dataList = new ArrayList<>();
    /**
     * The latest result; null until the first load, which makes the first requested page 1.
     */
    protected MainObject mainObject;
    /**
     * "new" for a refresh, "more" for the next page; the presenter reads it through getLoadType.
     */
    private String loadType = "new";
    /**
     * Stays empty unless the intent carries "channel". Subclasses may set it before onCreate runs.
     */
    protected String channelType = "";
    /**
     * Set when a next-page request starts and cleared only by finishLoadMore, so scrolling cannot
     * stack requests.
     */
    private boolean loading;
    protected TextView titleView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadFailView loadFailView;
    private RecyclerView.Adapter<BaseViewHolder> adapter;
    private final MainPresenter presenter = new MainPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihua_activity_main);
        String channel = getIntent().getStringExtra("channel");
        // A missing extra keeps the value already in channelType. TagListActivity relies on this
        // when it sets the value before calling super.onCreate.
        if (channel != null) {
            channelType = channel;
        }
        titleView = findViewById(R.id.common_title_bar_title_text_view);
        titleView.setText("对话小说");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadFailView = findViewById(R.id.load_fail);
        loadFailView.setReloadListener(new LoadFailView.ReloadListener() {
            @Override
            public void onReload() {
                // Hides the failure view, shows the loading indicator, and loads again as a
                // refresh.
                loadFailView.setVisibility(View.GONE);
                showLoading();
                onRefresh();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Built through the overridable createAdapter, so subclasses can swap the adapter while
        // sharing dataList.
        adapter = createAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Near the end of the list the next page is asked for, once at a time
                int last = 0;
                // A staggered grid reports one last visible position per span, two here, so the
                // largest is kept.
                for (int position : layoutManager.findLastVisibleItemPositions(null)) {
                    last = Math.max(last, position);
                }
                // Loads more only when all hold: the user is scrolling down, no request is
                // running, and the last result has isNext 1. The last visible item must also be
                // within two of the end; e.g. with 20 items, showing position 18 triggers it.
                if (dy > 0 && !loading && mainObject != null && mainObject.isNext == 1 && last >= dataList.size() - 2) {
                    loading = true;
                    loadType = "more";
                    loadData();
                }
            }
        });
        // An exact class check, so ChannelActivity and TagListActivity skip the search box and the
        // "我的" link.
        if (getClass() == MainActivity.class) {
            initSearch();
            // the home leads to the user's own page
            TextView mine = findViewById(R.id.common_title_bar_right_text_view);
            mine.setText("我的");
            mine.setVisibility(View.VISIBLE);
            mine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, MyPageActivity.class));
                }
            });
        }
        // The first page loads right away, with the loading indicator shown.
        showLoading();
        onRefresh();
    }

    /**
     * The home's search box and tags (SearchApi): a tag opens its list, a result its novel.
     */
    private void initSearch() {
        findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        final EditText etSearch = findViewById(R.id.et_search);
        final LinearLayout results = findViewById(R.id.ll_search_result);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only query hides the results panel instead of searching.
                final String word = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(word)) {
                    results.setVisibility(View.GONE);
                    return;
                }
                SearchApi.searchInfo(word, "0", "1", new UploadCallback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult data) {
                        // Each answer clears the old rows first, so results never pile up across
                        // searches.
                        results.removeAllViews();
                        results.setVisibility(View.VISIBLE);
                        if (data.list.isEmpty()) {
                            // The no-match row gets an empty schema, so tapping it does nothing.
                            results.addView(row("没有找到“" + word + "”相关的作品", ""));
                        }
                        for (SearchResult.SearchBook book : data.list) {
                            results.addView(row(book.name + " · " + book.author, book.bookSchema));
                        }
                    }
                });
            }
        });
        // Tags load once, when the home screen is created, and each tag row opens its own schema.
        SearchApi.getTagList(new UploadCallback<TagList>() {
            @Override
            public void onSuccess(TagList data) {
                LinearLayout tags = findViewById(R.id.ll_tags);
                tags.removeAllViews();
                for (TagList.TagInfo tag : data.list) {
                    tags.addView(row(tag.tagName, tag.schema));
                }
            }
        });
    }

    /**
     * Builds one padded text row. It is tappable only when schema is non-empty, and a tap opens it
     * through PushHelper.
     */
    private TextView row(String text, final String schema) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 12, 24, 12);
        if (!TextUtils.isEmpty(schema)) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushHelper.openSchema(MainActivity.this, schema);
                }
            });
        }
        return row;
    }

    protected RecyclerView.Adapter<BaseViewHolder> createAdapter(ArrayList<BookItem> list) {
        MainAdapter mainAdapter = new MainAdapter();
        mainAdapter.setDataList(list);
        return mainAdapter;
    }

    /**
     * The presenter gets this view on every load, then builds its request from getLoadType,
     * getChannelType and getLastLoadParameter.
     */
    protected void loadData() {
        presenter.setMainView(this);
        presenter.getMainData();
    }

    @Override
    public void onRefresh() {
        // Marks the request as a refresh before loading. Pull-to-refresh, the reload view and
        // onCreate all come through here.
        loadType = "new";
        loadData();
    }

    @Override
    public String getLoadType() {
        return loadType;
    }

    @Override
    public String getChannelType() {
        return channelType;
    }

    @Override
    public String getLastLoadParameter() {
        // The next page number: "1" before any result, otherwise one past the page returned, e.g.
        // page 3 gives "4".
        return String.valueOf(mainObject == null ? 1 : mainObject.page + 1);
    }

    @Override
    public void setMainObject(MainObject mainObject) {
        this.mainObject = mainObject;
    }

    @Override
    public void onDataLoaded() {
        loadFailView.setVisibility(View.GONE);
        // The title changes only when the result carries a channel name; otherwise "对话小说" stays.
        if (mainObject != null && !TextUtils.isEmpty(mainObject.channelName)) {
            titleView.setText(mainObject.channelName);
        }
    }

    @Override
    public ArrayList<BookItem> getDataList() {
        return dataList;
    }

    @Override
    public void finishRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        // Clears the guard so the scroll listener can request the next page again.
        loading = false;
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataInserted(int index) {
        // Notifies the range from index to the current end, so index must be the list size from
        // before the new items were appended. For example, 20 items grown to 30 with index 20
        // notifies 10 inserts.
        adapter.notifyItemRangeInserted(index, dataList.size() - index);
    }

    @Override
    public void showEmptyView() {
        // Stops the refresh spinner and shows the tap-to-retry view in its place.
        swipeRefreshLayout.setRefreshing(false);
        loadFailView.setVisibility(View.VISIBLE);
    }
}
