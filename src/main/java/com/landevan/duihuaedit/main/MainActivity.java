package com.landevan.duihuaedit.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.common.widget.LoadFailView;
import com.landevan.duihuaedit.main.adapter.BaseViewHolder;
import com.landevan.duihuaedit.main.adapter.MainAdapter;
import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.main.bean.MainObject;
import com.landevan.duihuaedit.main.presenter.MainPresenter;
import com.landevan.duihuaedit.main.view.MainView;
import com.prirenix.app000005.common.uibase.BaseActivity;

import java.util.ArrayList;

/**
 * 对话小说首页：两列书单，下拉刷新，滑到底加载下一页。intent 的 "channel" 为频道 id
 */
public class MainActivity extends BaseActivity implements MainView, SwipeRefreshLayout.OnRefreshListener {

    private final ArrayList<BookItem> dataList = new ArrayList<>();
    protected MainObject mainObject;
    private String loadType = "new";
    protected String channelType = "";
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
        if (channel != null) {
            channelType = channel;
        }
        titleView = (TextView) findViewById(R.id.common_title_bar_title_text_view);
        titleView.setText("对话小说");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadFailView = (LoadFailView) findViewById(R.id.load_fail);
        loadFailView.setReloadListener(new LoadFailView.ReloadListener() {
            @Override
            public void onReload() {
                loadFailView.setVisibility(View.GONE);
                showLoading();
                onRefresh();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Near the end of the list the next page is asked for, once at a time
                int last = 0;
                for (int position : layoutManager.findLastVisibleItemPositions(null)) {
                    last = Math.max(last, position);
                }
                if (dy > 0 && !loading && mainObject != null && mainObject.isNext == 1 && last >= dataList.size() - 2) {
                    loading = true;
                    loadType = "more";
                    loadData();
                }
            }
        });
        showLoading();
        onRefresh();
    }

    protected RecyclerView.Adapter<BaseViewHolder> createAdapter(ArrayList<BookItem> list) {
        MainAdapter mainAdapter = new MainAdapter();
        mainAdapter.setDataList(list);
        return mainAdapter;
    }

    protected void loadData() {
        presenter.setMainView(this);
        presenter.getMainData();
    }

    @Override
    public void onRefresh() {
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
        return String.valueOf(mainObject == null ? 1 : mainObject.page + 1);
    }

    @Override
    public void setMainObject(MainObject mainObject) {
        this.mainObject = mainObject;
    }

    @Override
    public void onDataLoaded() {
        loadFailView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mainObject.channelName)) {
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
        loading = false;
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataInserted(int index) {
        adapter.notifyItemRangeInserted(index, dataList.size() - index);
    }

    @Override
    public void showEmptyView() {
        swipeRefreshLayout.setRefreshing(false);
        loadFailView.setVisibility(View.VISIBLE);
    }
}
