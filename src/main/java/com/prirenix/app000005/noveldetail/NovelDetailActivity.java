package com.prirenix.app000005.noveldetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.BookPlaceholder;
import com.prirenix.app000005.common.ActivityHolder;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.DisplayUtils;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.reward.ChooseRewardMoneyActivity;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;
import platform.http.callback.HttpCallback2;
import platform.http.response.HttpResponse;
import platform.http.response.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * This is public so that a later instance's onCreate can compare ids. novelType is read by
     * RewardViewHolder through a cast.
     */
    public String novelId;
    public int novelType;
    /**
     * It is null while a request runs or after a failed load, and only a successful detail
     * response sets it.
     */
    private BookInfo novel;

    private NovelDetailAdapter adapter;
    private ListView listView;

    View titleBar;
    ImageView leftButton;
    ImageView rightButton;
    View titleDivider;
    TextView titleText;
    View statusBarView;

    private View backToTopButton;
    View footerView;
    TextView footerText;

    private LinearLayout reloadLayout;
    private LinearLayout noBookLayout;

    /**
     * Request codes for starting LoginActivity. onActivityResult routes each one back to the
     * action the login interrupted.
     */
    private static final int REQUEST_CODE_LOGIN_ADD = 1;
    static final int REQUEST_CODE_RESERVED = 2;
    private static final int REQUEST_CODE_LOGIN_REWARD = 3;

    /**
     * Other code can raise this static flag, and it is shared by every instance. onResume clears
     * it and reloads the details once.
     */
    public static boolean shouldRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        novelType = getIntent().getIntExtra("NOVEL_TYPE", BookInfo.BookType.Novel.code);
        novelId = getIntent().getStringExtra("NOVEL_ID");

        // 当两次加载的书是同一本书时关闭前一本书
        if (!TextUtils.isEmpty(novelId)) {
            List<Activity> activityList = ActivityHolder.findActivities(NovelDetailActivity.class);
            for (Activity activity : activityList) {
                if (novelId.equals(((NovelDetailActivity) activity).novelId)) {
                    activity.finish();
                }
            }
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.novel_detail_activity);
        titleBar = findViewById(R.id.base_pull_title);
        leftButton = findViewById(R.id.common_title_bar_left_button);
        leftButton.setOnClickListener(this);
        rightButton = findViewById(R.id.common_title_bar_right_button);
        rightButton.setOnClickListener(this);
        titleText = findViewById(R.id.common_title_bar_title_text_view);
        titleDivider = findViewById(R.id.common_title_bar_divider);
        statusBarView = findViewById(R.id.status_margin);

        // Sizes the status-bar spacer on every API level. setStatusBarHeight below also makes it
        // visible, but only from KitKat on.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);

        setStatusBarHeight(statusBarView);

        adapter = new NovelDetailAdapter(this);
        listView = findViewById(R.id.novel_detail_list_view);
        listView.setOnScrollListener(this);
        reloadLayout = findViewById(R.id.ll_reload);
        // The reload layout retries the whole detail request.
        reloadLayout.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                loadDetail();
            }
        });

        footerView = LayoutInflater.from(this).inflate(
                R.layout.novel_detail_activity_footview, null);
        footerText = footerView.findViewById(R.id.tv_novel_foot_content);
        // The footer is added before setAdapter because older ListView versions reject a footer
        // added after an adapter is set.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        // The type is passed before loadDetail so the adapter already has it when the response
        // arrives.
        adapter.setBookType(novelType);

        loadDetail();

        backToTopButton = findViewById(R.id.essence_channel_back_to_list_top_button);
        backToTopButton.setOnClickListener(this);
        noBookLayout = findViewById(R.id.ll_book_no);

        // Registers for BookPlaceholder events, which trigger a reload. It is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        updateTitleStyle();
    }

    @Override
    public boolean isStatusBarTransparent() {
        return novelType != BookInfo.BookType.Comic.code;
    }

    protected boolean needStatusBarMargin() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login resumes the interrupted action. A cancelled login does nothing.
        if (requestCode == REQUEST_CODE_LOGIN_ADD) {
            if (resultCode == RESULT_OK) {
                addToBookshelf();
            }
        } else if (requestCode == REQUEST_CODE_LOGIN_REWARD) {
            if (resultCode == RESULT_OK) {
                openRewardPage();
            }
        }
    }

    /**
     * EventBus calls this on the main thread. The event's content is ignored and the details are
     * simply reloaded.
     */
    public void onEventMainThread(BookPlaceholder event) {
        loadDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefresh) {
            shouldRefresh = false;
            loadDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows loading, clears novel and jumps to the top before requesting, so no action works on
     * the previous book's data while the request runs.
     */
    private void loadDetail() {
        showLoading();
        novel = null;
        listView.setSelection(0);

        Map<String, String> parameters = new HashMap<>();
        parameters.put("novel_id", novelId);

        new ApiRequest("/Book/detail_v2")
                .get(parameters, new JsonParseReportingHandler<BookInfo>() {
                    @Override
                    public void onSuccess(final BookInfo data) {
                        novel = data;
                        adapter.setNovel(novel);
                        updateFooter(novel);
                        // 成功时填充详情内容

                        reloadLayout.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onFailure(HttpResult r) {
                        // Code 20001 shows the no-book layout instead of the default failure
                        // handling, and the reload layout stays hidden.
                        if (r.code == 20001) {
                            noBookLayout.setVisibility(View.VISIBLE);
                        } else {
                            super.onFailure(r);
                        }

                    }

                    @Override
                    protected void onError(HttpResponse response) {
                        super.onError(response);
                        // 加载失败时显示“加载失败”页面
                        reloadLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hides the loading state that loadDetail showed at its start.
                        hideLoading();
                    }
                });
    }

    /**
     * Comics get a transparent title bar with no divider over the header image, which onScroll
     * later changes. Other books get a fixed white bar and status bar.
     */
    void updateTitleStyle() {
        if (novelType == BookInfo.BookType.Comic.code) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.t_00000000));
            titleText.setText("漫画详情");
            titleDivider.setVisibility(View.INVISIBLE);
        } else {
            statusBarView.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
            titleBar.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
            titleText.setText("书籍详情");
            titleDivider.setVisibility(View.VISIBLE);
        }
    }

    private void updateFooter(BookInfo data) {
        if (TextUtils.isEmpty(data.copyright)) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(data.copyright);
        }
    }

    /**
     * When logged in, this opens the reward page directly. Otherwise it starts login and continues
     * in onActivityResult.
     */
    void checkLoginForReward() {
        if (SessionManager.getInstance().isLoggedIn()) {
            openRewardPage();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            this.startActivityForResult(intent, REQUEST_CODE_LOGIN_REWARD);
        }
    }

    private void openRewardPage() {
        // Rewarding needs the loaded details, so a tap is dropped before they arrive or after a
        // failed load.
        if (novel == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("novelName", novel.novelName);
        bundle.putString("novelId", novel.novelId);
        bundle.putString("novelAuthor", novel.authorName);
        bundle.putInt("from", 1); //1为小说详情页

        ActivityUtils.startActivity(
                this,
                ChooseRewardMoneyActivity.class,
                bundle);
    }

    /**
     * When logged in, this adds the book at once. Otherwise it goes through login first, and
     * REQUEST_CODE_LOGIN_ADD resumes it.
     */
    void checkLoginForAddBookshelf() {
        if (SessionManager.getInstance().isLoggedIn()) {
            addToBookshelf();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            this.startActivityForResult(intent, REQUEST_CODE_LOGIN_ADD);
        }
    }

    private void addToBookshelf() {
        // The shelf call uses novelId rather than novel, so it can run before the details load.
        NovelCache.addToBookshelf(novelId, new HttpCallback2() {
            @Override
            public void onSuccess() {
                addToBookshelfSuccess();
            }

            @Override
            protected void onFailure(HttpResult result) {
                // Result code 20004 is handled the same as success. All other failures go to the
                // default handler.
                if (result.code == 20004) {
                    addToBookshelfSuccess();
                } else {
                    super.onFailure(result);
                }
            }

            // Marks the loaded book as on the shelf, if it is loaded, then asks the adapter to
            // refresh and shows a toast.
            private void addToBookshelfSuccess() {
                if (novel != null) {
                    novel.inBookshelf = 1;
                }
                adapter.refresh();
                ToastUtils.show("添加成功");
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当屏幕停止滚动时
            case SCROLL_STATE_IDLE:
                // The back-to-top button appears only when the list rests past its first row.
                // Touch scrolling and flinging hide it.
                if (listView.getFirstVisiblePosition() > 0) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
                break;
            // 当屏幕滚动且用户使用的触碰或手指还在屏幕上时
            case SCROLL_STATE_TOUCH_SCROLL:
                backToTopButton.setVisibility(View.GONE);
                break;
            // 由于用户的操作，屏幕产生惯性滑动时
            case SCROLL_STATE_FLING:
                backToTopButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 漫画头图上滑滚动时改变title风格
        if (novel != null && novelType == BookInfo.BookType.Comic.code) {
            // Stores the first visible position for computeScrollHeight, then records that row's
            // current height and top, keyed by its position.
            firstVisiblePosition = firstVisibleItem;

            View firstView = view.getChildAt(0);
            if (null != firstView) {
                // A row's record is reused and overwritten whenever the row is first visible.
                // Heights measured earlier stay for rows scrolled past.
                ItemRecord itemRecord = itemRecords.get(firstVisibleItem);
                if (null == itemRecord) {
                    itemRecord = new ItemRecord();
                }
                itemRecord.height = firstView.getHeight();
                itemRecord.top = firstView.getTop();
                itemRecords.put(firstVisibleItem, itemRecord);

                int h = computeScrollHeight();
                // Past 80 dp of scroll the bar turns white with dark icons and dark status-bar
                // content. Below that it stays transparent with white icons.
                if (h >= DisplayUtils.dpToPx(this, 80)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        statusBarView.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Window window = getWindow();
                        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 and makes status-bar
                        // icons dark so they show on white. OR-ing keeps the other flags.
                        systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                    }

                    titleBar.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
                    leftButton.setImageResource(R.drawable.back_person_change);
                    rightButton.setImageResource(R.drawable.icon_share_black);
                    titleText.setTextColor(getResources().getColor(R.color.c_333333));
                    titleDivider.setVisibility(View.VISIBLE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        statusBarView.setBackgroundColor(getResources().getColor(R.color.t_00000000));
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Window window = getWindow();
                        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                        // Clears only this flag, so the icons turn light again over the header
                        // image.
                        systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                    }

                    titleBar.setBackgroundColor(getResources().getColor(R.color.t_00000000));
                    leftButton.setImageResource(R.drawable.icon_back);
                    rightButton.setImageResource(R.drawable.comic_reader_menu_share);
                    titleText.setTextColor(getResources().getColor(R.color.c_ffffff));
                    titleDivider.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private int firstVisiblePosition = 0;
    /**
     * Holds the height and top of each row seen as first visible, indexed by adapter position.
     * onScroll fills it.
     */
    private SparseArray<ItemRecord> itemRecords = new SparseArray<ItemRecord>(0);

    class ItemRecord {
        int height = 0;
        int top = 0;
    }

    /**
     * The offset is the summed heights of the rows above the first visible one, minus that row's
     * top, which is zero or negative. For example, row 0 measured at 500 px and row 1 first
     * visible with top -40 gives 500 - (-40) = 540 px. Rows never recorded add 0.
     */
    private int computeScrollHeight() {
        int h = 0;
        for (int i = 0; i < firstVisiblePosition; i++) {
            ItemRecord itemRecod = itemRecords.get(i);
            if (null != itemRecod) {
                h += itemRecod.height;
            }
        }

        ItemRecord itemRecod = itemRecords.get(firstVisiblePosition);
        if (null == itemRecod) {
            itemRecod = new ItemRecord();
        }
        return h - itemRecod.top;
    }

    /**
     * Only from KitKat is the spacer shown and given the status bar height, to sit under a
     * transparent bar.
     */
    private void setStatusBarHeight(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = this.getStatusBarHeight();
            view.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.common_title_bar_right_button:
                // Sharing needs loaded details that carry a share block. The share-count event
                // below is logged on every tap, even when nothing is shared.
                if (null != novel && null != novel.share) {
                    ShareHelper.getInstance().shareLinkWithResultListener(this,
                            novel.share.title,
                            novel.share.desc,
                            novel.share.url,
                            novel.share.pic,
                            new ShareHelper.ShareResultListener() {
                                @Override
                                public void onSuccess() {
                                    // A successful share is logged with the book type as the event
                                    // value.
                                    MobclickAgent.onEvent(NovelDetailActivity.this, "NOVEL_DETAIL_SHARE_SUCCESS", novelType + "");
                                }

                                @Override
                                public void onError() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                MobclickAgent.onEvent(this, "NOVEL_DETAIL_SHARE_NUM", novelType + "");
                break;
            case R.id.essence_channel_back_to_list_top_button:
                listView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }
}
