/*
 * Shows one audiobook: it reads the novel id from the launching intent, requests the book's detail
 * and novel info, fills player, information and recommendation rows through AudioBookAdapter, and
 * drives playback through the shared AudioPlayerManager. When a sticky AudioBookNeedPayEvent
 * arrives, it opens a login, recharge or payment popup for a result, and on RESULT_OK restarts the
 * player's current chapter. It also hosts a table-of-contents panel whose order follows a check
 * box and whose chapter statuses follow ChapterStatusEvent, plus a more menu for sharing and
 * toggling the consumption reminder. EventBus registration spans onStart to onStop, so events
 * reach the screen only while it is started.
 */
package com.prirenix.app000005.audiobook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.model.AudioBookDetail;
import com.prirenix.app000005.model.AudioChapter;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.DialogUtils;
import com.prirenix.app000005.common.utils.BookInfoRequest;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.reader.event.ChapterStatusEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AudioBookActivity extends BaseActivity implements View.OnClickListener, com.scwang.smartrefresh.layout.c.d_2, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra read in onCreate into fromController; absent means false.
     */
    public static final String EXTRA_FROM_CONTROLLER = "FROM_CONTROLLER";
    /**
     * The four request codes are distinct so onActivityResult can tell them apart: the first three
     * restart playback, while REQUEST_LOGIN reloads the subscribe status.
     */
    private static final int REQUEST_LOGIN_REQUIRED = 10001;
    private static final int REQUEST_RECHARGE_REQUIRED = 10002;
    private static final int REQUEST_PAYMENT_REQUIRED = 10003;
    private static final int REQUEST_LOGIN = 10004;
    private View titleBar;
    private View titleBarLeftButton;
    private View titleBarRightButton;
    private View titleBarDivider;
    private ViewGroup moreMenuViewGroup;
    TextView subscribeMenuItem;
    /**
     * 自动订阅菜单项下面的分割线
     */
    private View moreMenuDivider;
    private TextView shareMenuItem;
    private RecyclerView recyclerView;
    AudioBookAdapter adapter;
    private com.scwang.smartrefresh.layout.a.j refreshLayout;
    private ViewGroup tocContainer;
    TextView tocJiText;
    private CompoundButton tocSortCheckBox;
    private RecyclerView tocRecyclerView;
    AudioBookTableOfContentsAdapter tocAdapter;
    ViewGroup loadFailedView;
    /**
     * Taken from the "NOVEL_ID" extra; sent as novel_id by loadDetail and compared in onCreate
     * with the novel the player already holds.
     */
    String novelId;
    String novelOrderNum;
    boolean fromController;
    /**
     * Read by the share item, the exit prompt and loadSubscribeStatus, each of which checks it for
     * null before use.
     */
    AudioBookDetail novelDetail;

    /**
     * Not logged in: opens LoginActivity under REQUEST_LOGIN instead, and onActivityResult calls
     * this method again once a successful login returns.
     */
    final void loadSubscribeStatus() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            this.startActivityForResult(intent, REQUEST_LOGIN);
            return;
        }
        // Without a loaded detail there is no novel id to ask about, so nothing is requested.
        if (novelDetail == null) {
            return;
        }
        BookInfoRequest.loadSubscribeStatus(novelDetail.novelId, new SubscribeStatusCallback(this));
    }

    /**
     * Sends two requests at once with no ordering between their replies; each callback holds this
     * activity. The reload button calls this again after a failed load.
     */
    private void loadDetail() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("novel_id", novelId);
        ApiRequest request = new ApiRequest("/audiobook/detail");
        request.get(parameters, new AudioBookDetailCallback(this));
        BookInfoRequest.requestNovelInfo(this, novelId, new NovelInfoCallback(this));
    }

    @Override
    public void a(@NonNull com.scwang.smartrefresh.layout.a.j refreshLayout) {
        refreshLayout.c();
    }

    /**
     * Hides the contents panel and starts the given chapter from position 0 with flag 0 and
     * auto-subscription defaulting to on.
     */
    public void showDetail(AudioBookDetail detail, AudioChapter chapter) {
        adapter.setData(detail, chapter);
        tocContainer.setVisibility(View.INVISIBLE);
        startPlayback(detail, "" + chapter.chapterId, 0, 0, 1);
    }

    /**
     * Passes everything through to the shared player, which keeps its own current book and chapter
     * for later restarts.
     */
    final void startPlayback(AudioBookDetail novelDetail, String chapterId, int position, int flag, int autoSubscriptionDefaultOn) {
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        player.play(this, novelDetail, chapterId, position, flag, autoSubscriptionDefaultOn);
    }

    /**
     * Leaves at once when no detail is loaded or inBookshelf is 1; any other value builds a dialog
     * whose two listeners receive this activity and the dialog.
     */
    private void onExitRequested() {
        if (novelDetail == null || novelDetail.inBookshelf == 1) {
            finish();
        } else {
            StandardDialog dialog = DialogUtils.create(this);
            dialog.setMessage("喜欢就加入书架吧");
            dialog.setNegativeButton("取消", new ExitDialogCancelListener(this, dialog));
            dialog.setPositiveButton("加入书架", new ExitDialogConfirmListener(this, dialog));
        }
    }

    void showTableOfContents() {
        tocContainer.setVisibility(View.VISIBLE);
        // Scrolls the list to the adapter's current position so the panel opens on the chapter
        // being played.
        tocRecyclerView.scrollToPosition(tocAdapter.findCurrentPosition());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled popup leaves playback where it stopped.
        switch (resultCode) {
            case RESULT_OK:
                AudioPlayerManager player = AudioPlayerManager.getInstance();
                // Every result, login included, is acted on only while the player still holds both
                // a book detail and a current chapter.
                if (player.getNovelDetail() != null && player.getCurrentChapter() != null) {
                    switch (requestCode) {
                        case REQUEST_LOGIN_REQUIRED:
                        case REQUEST_RECHARGE_REQUIRED:
                        case REQUEST_PAYMENT_REQUIRED:
                            // Login and recharge restart with flag 0 and auto-subscription 1.
                            // Payment restarts with flag 1 and the popup's auto_scribe value, for
                            // example 0 when the user ticked its check box, defaulting to 1 if the
                            // extra is missing.
                            int flag = 0;
                            int autoSubscriptionDefaultOn = 1;
                            if (requestCode == REQUEST_PAYMENT_REQUIRED) {
                                flag = 1;
                                autoSubscriptionDefaultOn = data.getIntExtra(AudioBookPaymentRequiredActivity.EXTRA_AUTO_SCRIBE, 1);
                            }
                            startPlayback(player.getNovelDetail(), "" + player.getCurrentChapter().chapterId, 0, flag, autoSubscriptionDefaultOn);
                            break;
                        // The login result is checked again against the session before reloading
                        // the subscribe status.
                        case REQUEST_LOGIN:
                            if (SessionManager.getInstance().isLoggedIn()) {
                                loadSubscribeStatus();
                            }
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same prompt as the left title button.
        onExitRequested();
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.table_of_contents_sort_check_box:
                view.setText(isChecked ? "\u5012\u5e8f" : "\u6b63\u5e8f");
                // Checked means descending, so ascending is the inverse; the list jumps to the top
                // because the first entry has just changed.
                tocAdapter.setAscending(!isChecked);
                tocRecyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_menu_view_group:
                // Tapping the menu's background closes the menu.
                moreMenuViewGroup.setVisibility(View.INVISIBLE);
                break;
            case R.id.share_menu_item:
                // Sharing needs share info from the loaded detail; without it the tap does nothing
                // and the menu stays open.
                if (novelDetail != null && novelDetail.shareInfo != null) {
                    ShareHelper.getInstance().shareLinkSimple(this, novelDetail.shareInfo.title, novelDetail.shareInfo.description, novelDetail.shareInfo.url, novelDetail.shareInfo.imageUrl);
                    moreMenuViewGroup.setVisibility(View.INVISIBLE);
                    MobclickAgent.onEvent(this, "Audio_Share_Count");
                }
                break;
            case R.id.subscribe_menu_item: {
                AudioPlayerManager player = AudioPlayerManager.getInstance();
                if (player.getNovelDetail() == null || player.getCurrentChapter() == null) {
                    break;
                }
                Map<String, String> parameters = new HashMap<>();
                parameters.put("novel_id", player.getNovelDetail().novelId);
                // Sends the opposite of the current chapter's flag: 0 becomes 1, and any other
                // value becomes 0. The reply goes to ConsumptionRemindCallback together with the
                // player.
                if (player.getCurrentChapter().consumptionRemind == 0) {
                    parameters.put("consumption_remind", String.valueOf(1));
                } else {
                    parameters.put("consumption_remind", String.valueOf(0));
                }
                ApiRequest request = new ApiRequest("/book/consumption_remind");
                request.get(parameters, new ConsumptionRemindCallback(this, player));
                break;
            }
            // The left button asks about the bookshelf before leaving, while the second left
            // button finishes at once.
            case R.id.title_bar_left_button:
                onExitRequested();
                break;
            case R.id.title_bar_left_button_2:
                finish();
                break;
            case R.id.title_bar_right_button: {
                // 这个地方刷新 更多下拉框里的数据
                AudioPlayerManager player = AudioPlayerManager.getInstance();
                AudioChapter chapter = player.getCurrentChapter();
                // The subscribe item and its divider appear only for a logged-in user with a
                // current chapter; its label depends on whether consumptionRemind is 1.
                if (SessionManager.getInstance().isLoggedIn() && chapter != null) {
                    subscribeMenuItem.setText(chapter.consumptionRemind == 1 ? "\u5f00\u542f\u81ea\u52a8\u8ba2\u9605" : "\u5173\u95ed\u81ea\u52a8\u8ba2\u9605");
                    subscribeMenuItem.setVisibility(View.VISIBLE);
                    moreMenuDivider.setVisibility(View.VISIBLE);
                } else {
                    subscribeMenuItem.setVisibility(View.GONE);
                    moreMenuDivider.setVisibility(View.GONE);
                }
                moreMenuViewGroup.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.reload_button:
                loadDetail();
                break;
            case R.id.table_of_contents_dismiss_button:
                tocContainer.setVisibility(View.INVISIBLE);
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are read before the view is built, because the player check and loadDetail
        // both rely on them.
        novelId = getIntent().getStringExtra("NOVEL_ID");
        novelOrderNum = getIntent().getStringExtra("NOVEL_ORDER_NUM");
        fromController = getIntent().getBooleanExtra(EXTRA_FROM_CONTROLLER, false);
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        if (player.getNovelDetail() != null) {
            // The shared player is reset only when it holds a different novel with a non-null id;
            // reopening the same novel keeps its playback state.
            if (player.getNovelDetail().novelId != null && !player.getNovelDetail().novelId.equals(novelId)) {
                player.reset();
            }
        }
        setContentView(R.layout.audio_book_activity);
        titleBar = findViewById(R.id.title_bar);
        titleBarLeftButton = findViewById(R.id.title_bar_left_button);
        titleBarLeftButton.setOnClickListener(this);
        titleBarRightButton = findViewById(R.id.title_bar_right_button);
        titleBarRightButton.setOnClickListener(this);
        titleBarDivider = findViewById(R.id.title_bar_divider);
        moreMenuViewGroup = findViewById(R.id.more_menu_view_group);
        moreMenuViewGroup.setOnClickListener(this);
        subscribeMenuItem = findViewById(R.id.subscribe_menu_item);
        subscribeMenuItem.setOnClickListener(this);
        moreMenuDivider = findViewById(R.id.more_menu_view_group_divider_1);
        shareMenuItem = findViewById(R.id.share_menu_item);
        shareMenuItem.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudioBookAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.t(false);
        refreshLayout.o(false);
        tocContainer = findViewById(R.id.table_of_contents_view_group);
        findViewById(R.id.table_of_contents_dismiss_button).setOnClickListener(this);
        tocJiText = findViewById(R.id.table_of_contents_ji_text_view);
        tocSortCheckBox = findViewById(R.id.table_of_contents_sort_check_box);
        tocSortCheckBox.setOnCheckedChangeListener(this);
        tocRecyclerView = findViewById(R.id.table_of_contents_recycler_view);
        tocRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        tocAdapter = new AudioBookTableOfContentsAdapter(this);
        tocRecyclerView.setAdapter(tocAdapter);
        loadFailedView = findViewById(R.id.load_failed_view_group);
        findViewById(R.id.title_bar_left_button_2).setOnClickListener(this);
        findViewById(R.id.reload_button).setOnClickListener(this);
        // Triggers the first detail load once every view the replies fill has been found.
        loadDetail();
        MobclickAgent.onEvent(this, "Audio_Book_Enter");
    }

    @Override
    public boolean isNightModeSupported() {
        // Fixed answers to BaseActivity: no night mode, no immersive mode, swipe-back on.
        return false;
    }

    @Override
    public boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sticky event handler: it reads the player's current chapter and picks one popup from
     * insufficientBalance, loggedIn and needPay.
     */
    public void onEventMainThread(AudioPlayerManager.AudioBookNeedPayEvent event) {
        // Removed first so the next registerSticky in onStart does not deliver the same event
        // again and reopen the popup.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(event);
        AudioChapter chapter = AudioPlayerManager.getInstance().getCurrentChapter();
        if (chapter.insufficientBalance == 1) {
            // Short balance while logged out asks for login; short balance while logged in asks
            // for a recharge.
            if (chapter.loggedIn == 0) {
                Intent intent = new Intent(this, AudioBookLoginRequiredActivity.class);
                startActivityForResult(intent, REQUEST_LOGIN_REQUIRED);
                // 登录
            } else {
                // 充值
                Intent intent = new Intent(this, AudioBookRechargeRequiredActivity.class);
                intent.putExtra(AudioBookRechargeRequiredActivity.EXTRA_TITLE, chapter.title);
                // Price and balance are sent as display text with a suffix added here; the popups
                // show them unchanged.
                intent.putExtra(AudioBookRechargeRequiredActivity.EXTRA_PRICE, chapter.price + "\u4e66\u8c46");
                intent.putExtra(AudioBookRechargeRequiredActivity.EXTRA_BALANCE, chapter.balance + "\u4e66\u8c46");
                startActivityForResult(intent, REQUEST_RECHARGE_REQUIRED);
            }
        } else {
            // With enough balance, only needPay equal to 1 opens the payment popup; otherwise
            // nothing is shown.
            if (chapter.needPay == 1) {
                // 付费
                Intent intent = new Intent(this, AudioBookPaymentRequiredActivity.class);
                intent.putExtra(AudioBookPaymentRequiredActivity.EXTRA_TITLE, chapter.title);
                intent.putExtra(AudioBookPaymentRequiredActivity.EXTRA_PRICE, chapter.price + "\u4e66\u8c46");
                intent.putExtra(AudioBookPaymentRequiredActivity.EXTRA_BALANCE, chapter.balance + "\u4e66\u8c46");
                startActivityForResult(intent, REQUEST_PAYMENT_REQUIRED);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers the latest sticky event of each handled type, so a pay
        // request posted while the screen was stopped is handled on return.
        de.greenrobot.event.EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop matches the registration in onStart, so events are not delivered
        // while the screen is stopped.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Updates the status of the first chapter with a matching id and stops searching.
     */
    public void onEventMainThread(ChapterStatusEvent event) {
        if (tocAdapter.getChapters() != null) {
            for (AudioChapter chapter : tocAdapter.getChapters()) {
                if (chapter.chapterId == event.chapterId) {
                    chapter.status = event.status;
                    break;
                }
            }
        }
        // Refreshes the panel even when no chapter list is loaded or no id matched.
        tocAdapter.notifyDataSetChanged();
    }
}
