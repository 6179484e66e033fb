/*
 * Runs the full-screen novel reader: onCreate restores the saved reading style into ReaderView,
 * wires the menu, catalog, speech, auto-read and brightness controls, then loads the book through
 * loadNovelInfo and fetchNovelDetail. Fetched or cached catalog data is merged into the single
 * BookInfo field novel, which ReaderView, NovelCatalogFragment and every menu handler read. Much
 * of the coordination runs over EventBus: the activity registers in onCreate, unregisters in
 * onDestroy, and its onEventMainThread handlers react to chapter turns, page changes, login,
 * payment, downloads and settings changes. Style preferences are read once in onCreate and written
 * back in onPause and in the settings event handlers.
 */
package com.prirenix.app000005.reader;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.callback.AQuery2;
import com.bytedance.sdk.openadsdk.ae;
import com.bytedance.sdk.openadsdk.y;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.account.bean.LoginSuccessEvent;
import com.prirenix.app000005.active.ActiveTimer;
import com.prirenix.app000005.active.promotion.PromotionRecord;
import com.prirenix.app000005.book.BookmarkList;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.BookPlaceholder;
import com.prirenix.app000005.book.BookShareInfo;
import com.prirenix.app000005.book.ChapterOrderConfig;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.book.OrderNumber;
import com.prirenix.app000005.bookshelf.model.BookshelfItem;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.pay.DestroyEvent;
import com.prirenix.app000005.common.pay.PayResult;
import com.prirenix.app000005.common.guide.GuideLauncher;
import com.prirenix.app000005.common.guide.InnerGuideActivity;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.DeviceInfoUtils;
import com.prirenix.app000005.common.utils.DialogUtils;
import com.prirenix.app000005.common.utils.NetworkState;
import com.prirenix.app000005.common.utils.NightModeManager;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.utils.loadingdialog.view.LoadingDialog;
import com.prirenix.app000005.find.bean.FindPlaceholder;
import com.prirenix.app000005.find.ReceiveRedPacketActivity;
import com.prirenix.app000005.novelcatalog.NovelCatalogFragment;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.noveldownload.NovelDownLoadDialogActivity;
import com.prirenix.app000005.noveldownload.NovelDownLoadManager;
import com.prirenix.app000005.noveldownload.event.DownloadEvent;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.personalcenter.ReadThroughRecommendationDialogActivity;
import com.prirenix.app000005.reader.model.ChapterTurnEvent;
import com.prirenix.app000005.reader.model.PageChangedEvent;
import com.prirenix.app000005.reader.model.EmptyMarker;
import com.prirenix.app000005.reader.model.StyleHolder;
import com.prirenix.app000005.reader.event.ReloadEvent;
import com.prirenix.app000005.reader.event.ShareIncomeHideEvent;
import com.prirenix.app000005.reader.event.SpeakEvent;
import com.prirenix.app000005.reader.model.ControlFlag;
import com.prirenix.app000005.reward.ChooseRewardMoneyActivity;
import com.prirenix.app000005.speech.IdleMode;
import com.prirenix.app000005.speech.OrderedChapter;
import com.prirenix.app000005.speech.OrderedData;
import com.prirenix.app000005.speech.SpeechPlayer;
import com.prirenix.app000005.speech.TtsManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

import de.greenrobot.event.EventBus;

import platform.http.callback.HttpCallback2;
import platform.http.response.HttpResponse;
import platform.http.response.HttpResult;

/**
 * The activity is its own click, checked-change and seek-bar listener, so one onClick, one
 * onCheckedChanged and one set of progress callbacks dispatch by view id for most menu widgets.
 * NovelCatalogFragment calls back into onChapterSelected and onBookmarkSelected.
 */
public class ReaderActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, NovelCatalogFragment.OnChapterSelectedListener,
        NovelCatalogFragment.OnBookmarkSelectedListener {
    /**
     * Read once in onCreate. When true, the first applyNovelInfo call opens
     * ReadThroughRecommendationDialogActivity and clears the flag, so a later reload does not open
     * the dialog again.
     */
    public static final String SHOW_RECOMMEND_DIALOG_EXTRA = "SHOW_RECOMMEND_DIALOG";

    /**
     * Extras for the starting chapter. loadNovelInfo prefers CHAPTER_ORDER, then the cached
     * reading progress, then LINE_CHAPTER_ORDER. LAST_READ_CHAPTER_ORDER is not read in this
     * class.
     */
    public static final String CHAPTER_ORDER_EXTRA = "CHAPTER_ORDER";
    public static final String LAST_READ_CHAPTER_ORDER_EXTRA = "LAST_READ_CHAPTER_ORDER";
    public static final String LINE_CHAPTER_ORDER_EXTRA = "LINE_CHAPTER_ORDER";

    /**
     * Handled in onActivityResult. 1 reloads the page only if the user is logged in. 2 and 6 add
     * the book to the shelf after login, and 6 also finishes afterwards. 3 forces a reload. 4
     * opens the reward page only on RESULT_OK. 5 resumes speech once the speak guide returns.
     */
    static final int REQUEST_CODE_RELOAD = 1;
    static final int REQUEST_CODE_LOGIN_ADD = 2;
    static final int REQUEST_CODE_RELOAD_FORCE = 3;
    static final int REQUEST_CODE_LOGIN_REWARD = 4;
    static final int REQUEST_CODE_SPEAK_GUIDE = 5;
    static final int REQUEST_CODE_LOGIN_FINISH = 6;


    /**
     * onPause writes night mode, the color pair and body text size. The page-turning value is
     * written when a StyleHolder event arrives. The volume-key flag is written on ControlFlag and
     * read again on every key event.
     */
    private static final String BODY_TEXT_SIZE_KEY = "READER_BODY_TEXT_SIZE";
    private static final String NIGHT_MODE_KEY = "READER_NIGHT_MODE";
    private static final String BACKGROUND_COLOR_KEY = "READER_BACKGROUND_COLOR";
    private static final String BACKGROUND_RESOURCE_KEY = "READER_BACKGROUND_RESOURCE";
    private static final String PAGE_TURNING_SETTING_KEY = "READER_PAGE_TURNING_SETTING";
    private static final String PAGE_TURNING_VOLUME_SETTING_KEY = "READER_PAGE_TURNING_VOLUME_SETTING";


    /**
     * Day palettes, in the same order as colorSettingItems. Preferences identify a palette by its
     * backgroundColor and backgroundResource together, and onCreate matches both fields when
     * restoring; index 4 is the default.
     */
    private static final ColorSetting[] COLOR_SETTINGS = {
            new ColorSetting(-659226, -6710887, -13421773, -13421773, -13421773, -6710887, 855638016, 0, R.drawable.reader_load_878787, -1099206),
            new ColorSetting(-1511200, -6710887, -13421773, -13421773, -13421773, -6710887, 855638016, 0, R.drawable.reader_load_878787, -1099206),
            new ColorSetting(-2036494, -6710887, -13421773, -13421773, -13421773, -6710887, 855638016, 0, R.drawable.reader_load_878787, -1099206),
            new ColorSetting(-858908, -6710887, -13421773, -13421773, -13421773, -6710887, 855638016, 0, R.drawable.reader_load_878787, -1099206),
            new ColorSetting(-1, -6710887, -13421773, -13421773, -13421773, -6710887, 855638016, 0, R.drawable.reader_load_878787, -1099206),
            new ColorSetting(-2568257, -6710887, -13421773, -13421773, -13421773, -6710887, 855638016, 0, R.drawable.reader_load_878787, -1099206)};
    /**
     * Used in place of COLOR_SETTINGS whenever nightMode is true. colorSettingIndex is left as it
     * is, so turning night mode off brings back the previous day palette.
     */
    private static final ColorSetting NIGHT_COLOR_SETTING = new ColorSetting(-14212320, -10987432, -10066330, -10066330, -7895161, -8421505, 167772159, 0, R.drawable.reader_load_878787, -8421505);

    /**
     * Nineteen entries, indexes 0 to 18. applyTextSize clamps to this range and disables the
     * smaller or larger button at either end. The preference stores an entry's bodyTextSize rather
     * than its index.
     */
    private static final TextSizeSetting[] TEXT_SIZE_SETTINGS = {
            new TextSizeSetting(11, 16, 12),
            new TextSizeSetting(11, 17, 13),
            new TextSizeSetting(11, 18, 14),
            new TextSizeSetting(11, 19, 15),
            new TextSizeSetting(11, 20, 16),
            new TextSizeSetting(11, 21, 17),
            new TextSizeSetting(11, 22, 18),
            new TextSizeSetting(11, 23, 19),
            new TextSizeSetting(11, 24, 20),
            new TextSizeSetting(11, 25, 21),
            new TextSizeSetting(11, 26, 22),
            new TextSizeSetting(11, 27, 23),
            new TextSizeSetting(11, 28, 24),
            new TextSizeSetting(11, 29, 25),
            new TextSizeSetting(11, 30, 26),
            new TextSizeSetting(11, 31, 27),
            new TextSizeSetting(11, 32, 28),
            new TextSizeSetting(11, 33, 29),
            new TextSizeSetting(11, 34, 30)};
    /**
     * Only one layout exists, and onCreate applies index 0.
     */
    private static final LayoutSetting[] LAYOUT_SETTINGS = {new LayoutSetting(0, 20, 20, 30, 12, 0, 16, 24, 8, 16, 16, 8)};
    /**
     * Maps a page-turning index to the value handed to readerView.setPageTurningSetting and stored
     * in preferences. The index is what ReaderMoreSettingActivity receives as pageTurnStyle and
     * what comes back as StyleHolder.style. A stored value of 0 restores index 1; a stored 3
     * restores index 0.
     */
    private static final int[] PAGE_TURNING_SETTINGS = {3, 0};

    /**
     * Current style state. applyColorSetting and applyTextSize clamp colorSettingIndex and
     * textSizeIndex into their arrays, but applyPageTurning does not check pageTurningIndex.
     */
    private boolean nightMode;
    private int colorSettingIndex;
    private int textSizeIndex;
    private int layoutSettingIndex;
    private int pageTurningIndex;

    private View menuView;
    private View normalMenuLayout;
    private View moreMenuGroup;
    private CompoundButton moreMenuItem;
    private CompoundButton nightModeItem;
    private ImageView notificationItem;
    /**
     * The six day-palette buttons, in COLOR_SETTINGS order. applyColorSetting checks the one at
     * colorSettingIndex.
     */
    private CompoundButton[] colorSettingItems;
    private TextView commentsCountText;

    private View progressMenuGroup;
    private ImageView catalogBackView;
    private View progressDescView;
    private View previousChapterItem;
    private TextView chapterProgressText;
    private TextView chapterTitleText;
    private SeekBar progressSeekBar;
    private View nextChapterItem;

    private View settingMenuLayout;
    private CompoundButton settingMenuItem;
    private View textSizeSmallerItem;
    private TextView textSizeText;
    private View textSizeLargerItem;
    private ViewGroup bottomAdViewGroup;
    private ImageView bottomAdImageView;
    private TextView bottomAdTitleText;
    private TextView bottomAdDescText;


    /**
     * onBackPressed checks this container's visibility and closes the catalog before it considers
     * leaving.
     */
    private View catalogContainer;
    private NovelCatalogFragment catalogFragment;
    private TextView subscribeItem;
    private TextView bookmarkItem;
    private View dividerLine;
    private ImageView downloadItem;
    private boolean showRecommendDialog;
    /**
     * Follows the consumption_remind setting. 0 means auto-subscribe is on, so the button offers
     * to turn it off; any other value means off. updateAutoSubscribe sets it, and a successful
     * toggle request in onClick flips it between 0 and 1.
     */
    private int autoSubscribe;
    private ImageView speakItem;
    private String novelId;
    private ImageView redPacketView;
    /**
     * Set by showRedPacket and read when the red packet button is tapped, which passes its id and
     * token on.
     */
    private ChapterPurchaseInfo.RedPacketInfo redPacketInfo;
    private RelativeLayout shareIncomeLayout;
    private SketchImageView shareImageView;
    private ImageView closeShareView;
    private ImageView lightMaskView;
    private SeekBar lightSeekBar;

    private View addToShelfView;
    /**
     * Stays null until setAdCode receives a non-empty code. Until then loadBottomAd does nothing.
     */
    private String adCode;

    /**
     * Stops a second auto-subscribe request from starting while one is in flight. The request's
     * onFinish clears it, whatever the outcome.
     */
    private boolean isSubscribing = false;

    /**
     * Request code for the storage permission prompt that the voice-package download dialog shows.
     */
    private int storagePermissionRequestCode = 200;
    /**
     * True from onCreate until onDestroy. showLoading and hideLoading skip the dialog when it is
     * false.
     */
    private boolean isAlive = false;

    private LoadingDialog loadingDialog;

    public ReaderView readerView;

    public AutoReadHelper autoReader;
    public TextView protectEyeOverlay;

    /**
     * Never reassigned in this class. readerView.setNovel and catalogFragment.setNovel are given
     * this same instance, and applyNovelInfo copies fetched fields into it rather than swapping in
     * the response object.
     */
    public BookInfo novel = new BookInfo();
    /**
     * onCreate and onPause set sessionStartTime. onResume adds the time elapsed since that moment
     * to readDuration.
     */
    private long sessionStartTime = 0;
    public long readDuration = 0;
    public long createTime = 0;

    /**
     * Position captured in showMenu so the catalog-back button can return to it after a jump. The
     * order is -1 until the menu has opened over a loaded page.
     */
    private int savedChapterOrder = -1;
    private int savedChapterOffset = 0;

    /**
     * The reading-time record currently open. resetActiveRecord starts it, and recordActiveTime
     * closes and submits it.
     */
    public PromotionRecord activeRecord = new PromotionRecord();
    /**
     * Set while the user drags the progress bar and cleared by hideMenu. showMenu shows the
     * progress description only when it is set.
     */
    private boolean isProgressDragged = false;

    /**
     * Read by the PayResult handler. Either button of the purchase dialog that handler shows
     * clears it.
     */
    ChapterOrderConfig.BookBuyPop pendingBuyPop;

    @Override
    public boolean isDisplayCutoutEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createTime and sessionStartTime start from the same moment. isAlive must be true before
        // anything can call showLoading.
        createTime = System.currentTimeMillis();
        sessionStartTime = System.currentTimeMillis();
        isAlive = true;
        enterFullScreen();
        setContentView(R.layout.reader_activity);
        // Runs after setContentView because the overlay is attached to android.R.id.content, which
        // the content view fills.
        setupProtectEyeOverlay();
        showRecommendDialog = getIntent().getBooleanExtra(SHOW_RECOMMEND_DIALOG_EXTRA, false);


        lightMaskView = findViewById(R.id.light_mask);
        redPacketView = findViewById(R.id.iv_red_packet);
        shareIncomeLayout = findViewById(R.id.rl_share_income);
        closeShareView = findViewById(R.id.tv_close_share);
        shareImageView = findViewById(R.id.iv_share);
        shareImageView.getOptions().b(true);

        shareIncomeLayout.setVisibility(View.GONE);
        autoReader = new AutoReadHelper();
        autoReader.init(this);
        downloadItem = findViewById(R.id.menu_view_group_download_menu_item);
        // The download button opens the login page when logged out and shows a toast while another
        // download runs. A book sold only whole (isEntirePurchase == 1) gets a purchase dialog.
        // Any other case opens NovelDownLoadDialogActivity for the current chapter.
        downloadItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SessionManager.getInstance().isLoggedIn()) {
                    SessionManager.getInstance().openLoginPage(ReaderActivity.this);
                } else if (NovelDownLoadManager.Companion.getInstance().isDownLoad()) {
                    ToastUtils.show("");
                } else if (readerView.currentChapter != null && readerView.currentChapter.isEntirePurchase == 1) {
                    final StandardDialog dialog = DialogUtils.createDialog(ReaderActivity.this);
                            dialog.setTitle("购买后可下载");
                            // The discount price wins whenever it is positive. For example, a
                            // discount of 0 with a whole-book price of 500 gives 500, and a
                            // discount of 300 gives 300.
                            int price;
                            if (readerView.currentChapter.wholeBookDiscountPrice > 0) {
                                price = readerView.currentChapter.wholeBookDiscountPrice;
                            }else {
                                price = readerView.currentChapter.wholeBookPrice;
                            }
                            dialog.setContent(String.format("", price));
                            dialog.setMessage(String.format("", readerView.currentChapter.egold, readerView.currentChapter.coupon));
                            dialog.setLeftButton("", null);
                            // isEnough == 1 lets the confirm button buy the book through
                            // NovelCache.buyBook with novel_id. Any other value turns it into a
                            // recharge button that opens the web shell with book_egold set to the
                            // chosen price.
                            if (readerView.currentChapter.isEnough == 1) {
                                dialog.setRightButton("<font color='#ef3a3a'>确认</font>", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("novel_id", novel.novelId);
                                        NovelCache.buyBook(ReaderActivity.this, params);
                                    }
                                });
                            } else {
                                // The anonymous listener can only capture an effectively final
                                // local, so the price is copied into finalPrice1.
                                final int finalPrice1 = price;
                                dialog.setRightButton("<font color='#ef3a3a'>去充值</font>", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SessionManager.getInstance().openWebshell(ReaderActivity.this, new Pair[]{new Pair("book_egold", "" + finalPrice1)});
                                    }
                                });
                            }

                } else {
                    hideMenu();
                    Intent intent = new Intent(ReaderActivity.this, NovelDownLoadDialogActivity.class);
                    intent.putExtra("novel_id", novelId);
                    // A page of type 1 sends order_num "0" rather than its chapter order.
                    if (readerView.oldPageContents.type == 1) {
                        intent.putExtra("order_num", "0");
                    } else {
                        intent.putExtra("order_num", String.valueOf(readerView.oldPageContents.chapterOrder));
                    }
                    intent.putExtra("current_chapter_name", readerView.oldPageContents.chapterName);
                    intent.putExtra("novel_name", novel.novelName);
                    startActivity(intent);

                    // Called right after startActivity with both arguments 0 to suppress the
                    // transition animation.
                    overridePendingTransition(0, 0);
                }
            }
        });
        speakItem = findViewById(R.id.menu_view_group_speak_menu_item);
        // Speech starts only when the current page's chapter is in paragraphMap. It also needs
        // both the voice library and the voice data files. While a download runs it shows a toast,
        // and with nothing downloaded it offers the download after a delay.
        speakItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ReaderActivity.this, "SPEAK_FUNCTION");
                if (novel.paragraphMap.get(readerView.oldPageContents.chapterOrder) != null) {
                    hideMenu();
                    if (TtsManager.getInstance().hasLibFiles() && TtsManager.getInstance().hasDataFiles()) {
                        TtsManager.getInstance().loadLibs();
                        // A fresh SpeakViewHolder is built on each start. dispatchKeyEvent and
                        // onKeyDown read this field to decide how volume and back keys behave.
                        speakViewHolder = new SpeakViewHolder();
                        speakViewHolder.setReadView(readerView);
                        speakViewHolder.setActivity(ReaderActivity.this);
                        speakViewHolder.init();
                        SpeechPlayer.getInstance().startPlayback();
                        SpeechPlayer.getInstance().loadChapter(novel, readerView.oldPageContents.chapterOrder, readerView.oldPageContents.lines);
                        // ReaderView, the new SpeakViewHolder and a MusicNotificationManager are
                        // all registered on the shared SpeechPlayer.
                        SpeechPlayer.getInstance().addListener(readerView);
                        SpeechPlayer.getInstance().addListener(speakViewHolder);
                        SpeechPlayer.getInstance().addListener(new MusicNotificationManager());
                        // The stored voice, 0 by default, decides whether cancelSpeech(false) or
                        // stopSpeech(false) runs. The stored speed, 5 by default, is then applied
                        // before reading starts.
                        int lastVoice = PrefsUtils.getInt("last_speak_voice", 0);
                        int lastSpeed = PrefsUtils.getInt("last_speak_speed", 5);
                        if (lastVoice == 0) {
                            SpeechPlayer.getInstance().cancelSpeech(false);
                        } else {
                            SpeechPlayer.getInstance().stopSpeech(false);
                        }
                        SpeechPlayer.getInstance().setSpeed(String.valueOf(lastSpeed), false);
                        SpeechPlayer.getInstance().startReading();
                        // The guide key includes the app version name, so the guide shows once per
                        // version. The flag is saved as soon as the guide opens. Reading pauses
                        // until onActivityResult sees REQUEST_CODE_SPEAK_GUIDE and resumes it.
                        String spName = DeviceInfoUtils.getVersionName() + "_guide_reader_speak_scroll";
                        boolean isIDHaveShowed = PrefsUtils.getBoolean(spName, false);
                        if (!isIDHaveShowed) {
                            ArrayList<Integer> ids = new ArrayList<>();
                            ids.add(R.layout.guide_reader_speak_scroll);
                            Bundle bundle = new Bundle();
                            bundle.putIntegerArrayList("guideLayoutIDs", ids);
                            ActivityUtils.startActivityForResult(ReaderActivity.this, InnerGuideActivity.class, bundle, REQUEST_CODE_SPEAK_GUIDE);
                            PrefsUtils.putBoolean(spName, true);
                            SpeechPlayer.getInstance().pauseReading();
                        }
                        // recordActiveTime records only while SpeechPlayer is in IdleMode and
                        // auto-read is off, so whether this call records depends on the player's
                        // mode at this moment.
                        recordActiveTime();
                    } else if (TtsManager.getInstance().isDownloading()) {
                        ToastUtils.show("语音包下载中,请稍后");
                    } else {
                        // The dialog appears 350 ms later. With no network it only informs the
                        // user; otherwise it asks whether to download the voice package.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!NetworkState.isConnected()) {
                                    final StandardDialog dialog = DialogUtils.createDialog(ReaderActivity.this);
                                    dialog.setContent("");
                                    dialog.setMessage("听书功能暂不可用，请检查网络连接");
                                    dialog.setRightButton("<font color='#ef3a3a'>我知道了</font>", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    final StandardDialog dialog = DialogUtils.createDialog(ReaderActivity.this);
                                    dialog.setTitle("");
                                    dialog.setMessage("首次使用听书功能需下载语音包(大小8M),是否继续下载?");
                                    dialog.setRightButton("<font color='#ef3a3a'>下载</font>", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // Both storage permissions must already be granted to
                                            // download at once. Otherwise they are requested with
                                            // storagePermissionRequestCode, and
                                            // onRequestPermissionsResult starts the download if
                                            // the first one is granted.
                                            if (ContextCompat.checkSelfPermission(ReaderActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ReaderActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                                TtsManager.getInstance().downloadVoiceFiles(true);
                                            } else {
                                                ActivityCompat.requestPermissions(ReaderActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
                                            }
                                        }
                                    });
                                    dialog.setLeftButton("<font color='#ef3a3a'>取消</font>", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                        }, 350);
                    }
                }
            }
        });


        // OnNoRepeatClickListener is used for the red packet button. It passes the id and token
        // from redPacketInfo and flag 1, with NEW_TASK and CLEAR_TOP set.
        redPacketView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                Intent intent = new Intent(ReaderActivity.this, ReceiveRedPacketActivity.class);
                intent.putExtra("redpacket_id", redPacketInfo.redpacketId);
                intent.putExtra("redpacket_token", redPacketInfo.redpacketToken);
                intent.putExtra("flag", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // statusBarMask comes from BaseActivity and is hidden because the reader draws full
        // screen.
        statusBarMask.setVisibility(View.GONE);
        readerView = findViewById(R.id.reader_view);
        bottomAdViewGroup =findViewById(R.id.reader_bottom_ad_view_group);
        bottomAdImageView =findViewById(R.id.reader_bottom_ad_image_view);
        bottomAdTitleText =findViewById(R.id.reader_bottom_ad_title_text_view);
        bottomAdDescText = findViewById(R.id.reader_bottom_ad_description_text_view);
        // The AQuery2 instance loadBottomAd uses to load the ad image into bottomAdImageView.
        aquery = new AQuery2(this);

        menuView = findViewById(R.id.menu_view_group);
        menuView.setOnClickListener(this);


        View topBarView = findViewById(R.id.menu_view_group_top_bar_view_group);
        topBarView.setOnClickListener(this);
        // The top bar grows by the status bar height and is padded by the same amount, so its
        // buttons sit below the status bar once exitFullScreen shows it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topBarView.getLayoutParams();
        layoutParams.height += getStatusBarHeight();
        topBarView.setLayoutParams(layoutParams);
        topBarView.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.menu_view_group_back_menu_item).setOnClickListener(this);
        notificationItem = findViewById(R.id.menu_view_group_notification_menu_item);
        notificationItem.setOnClickListener(this);
        commentsCountText = findViewById(R.id.menu_view_group_comments_menu_item);
        commentsCountText.setOnClickListener(this);

        subscribeItem = findViewById(R.id.menu_view_group_sub_menu_item);
        dividerLine = findViewById(R.id.line);
        subscribeItem.setOnClickListener(this);
        bookmarkItem = findViewById(R.id.menu_view_group_add_bookmark);
        bookmarkItem.setOnClickListener(this);
        addToShelfView = findViewById(R.id.tv_add_to_shelf);
        addToShelfView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                checkLoginForAddBookshelf(false);
            }
        });
        moreMenuItem = findViewById(R.id.menu_view_group_more_menu_item);
        moreMenuItem.setOnCheckedChangeListener(this);
        moreMenuGroup = findViewById(R.id.menu_view_group_more_menu_view_group);
        findViewById(R.id.menu_view_group_detail_menu_item).setOnClickListener(this);
        findViewById(R.id.menu_view_group_share_menu_item).setOnClickListener(this);

        normalMenuLayout = findViewById(R.id.ll_menu_normal);

        findViewById(R.id.menu_view_group_catalog_menu_item).setOnClickListener(this);
        nightModeItem = findViewById(R.id.menu_view_group_night_mode_menu_item);
        nightModeItem.setOnCheckedChangeListener(this);
        nightModeItem.setOnClickListener(this);
        settingMenuItem = findViewById(R.id.menu_view_group_setting_menu_item);
        settingMenuItem.setOnCheckedChangeListener(this);

        progressMenuGroup = findViewById(R.id.menu_view_group_progress_menu_view_group);
        progressDescView = findViewById(R.id.rl_menu_view_group_progress_menu_des);

        catalogBackView = findViewById(R.id.iv_reader_catalog_back);
        catalogBackView.setOnClickListener(this);
        // The catalog-back button stays disabled until a menu jump, drag or chapter button enables
        // it; hideMenu disables it again.
        catalogBackView.setEnabled(false);

        previousChapterItem = findViewById(R.id.menu_view_group_previous_chapter_menu_item);
        previousChapterItem.setOnClickListener(this);
        chapterProgressText = findViewById(R.id.menu_view_group_chapter_progress_text_view);
        chapterProgressText.setOnClickListener(this);
        chapterTitleText = findViewById(R.id.menu_view_group_chapter_title_text_view);
        chapterTitleText.setOnClickListener(this);
        progressSeekBar = findViewById(R.id.menu_view_group_progress_seek_bar);
        progressSeekBar.setOnSeekBarChangeListener(this);
        nextChapterItem = findViewById(R.id.menu_view_group_next_chapter_menu_item);
        nextChapterItem.setOnClickListener(this);

        settingMenuLayout = findViewById(R.id.ll_menu_setting);
        final CheckedTextView protectEye = findViewById(R.id.menu_view_group_protect_eye);
        // Shares the PROTECT_EYE key with setupProtectEyeOverlay. On a tap, isChecked still holds
        // the state from before the tap, so the overlay, the check mark and the stored flag all
        // move to its opposite.
        protectEye.setChecked(PrefsUtils.getBoolean("PROTECT_EYE", false));
        protectEye.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                boolean checked = protectEye.isChecked();
                if (checked) {
                    clearProtectEye();
                } else {
                    applyProtectEye();
                }
                protectEye.setChecked(!checked);
                PrefsUtils.putBoolean("PROTECT_EYE", !checked);
            }
        });

        findViewById(R.id.menu_view_group_auto_read).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Auto-read starts only on pages of type 0 or 1. Any other type shows a toast
                // instead.
                if (readerView.oldPageContents.type != 0 && readerView.oldPageContents.type != 1) {
                    ToastUtils.show("已停止自动阅读");
                } else {
                    hideMenu();
                    autoReader.start();
                    GuideLauncher.showGuideLayouts(ReaderActivity.this, new int[]{});
                    MobclickAgent.onEvent(ReaderActivity.this, "READER_AUTO_READ");
                }
            }
        });

        findViewById(R.id.menu_view_group_more).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // Sends the current page-turning index and the volume-key flag, which defaults to
                // true. Changes come back through the StyleHolder and ControlFlag event handlers,
                // not through an activity result.
                Bundle bundle = new Bundle();
                bundle.putInt("pageTurnStyle", pageTurningIndex);
                boolean volumeSetting = PrefsUtils.getBoolean(PAGE_TURNING_VOLUME_SETTING_KEY, true);
                bundle.putBoolean("volumeControl", volumeSetting);
                ActivityUtils.startActivity(ReaderActivity.this, ReaderMoreSettingActivity.class, bundle);
                hideMenu();
            }
        });

        textSizeSmallerItem = findViewById(R.id.menu_view_group_text_size_smaller_menu_item);
        textSizeSmallerItem.setOnClickListener(this);
        textSizeText = findViewById(R.id.menu_view_group_text_size_text_view);
        textSizeLargerItem = findViewById(R.id.menu_view_group_text_size_larger_menu_item);
        textSizeLargerItem.setOnClickListener(this);

        CompoundButton colorSettingMenuItem1 = findViewById(R.id.menu_view_group_color_setting_menu_item_1);
        colorSettingMenuItem1.setOnCheckedChangeListener(this);
        CompoundButton colorSettingMenuItem2 = findViewById(R.id.menu_view_group_color_setting_menu_item_2);
        colorSettingMenuItem2.setOnCheckedChangeListener(this);
        CompoundButton colorSettingMenuItem3 = findViewById(R.id.menu_view_group_color_setting_menu_item_3);
        colorSettingMenuItem3.setOnCheckedChangeListener(this);
        CompoundButton colorSettingMenuItem4 = findViewById(R.id.menu_view_group_color_setting_menu_item_4);
        colorSettingMenuItem4.setOnCheckedChangeListener(this);
        CompoundButton colorSettingMenuItem5 = findViewById(R.id.menu_view_group_color_setting_menu_item_5);
        colorSettingMenuItem5.setOnCheckedChangeListener(this);
        CompoundButton colorSettingMenuItem6 = findViewById(R.id.menu_view_group_color_setting_menu_item_6);
        colorSettingMenuItem6.setOnCheckedChangeListener(this);
        colorSettingItems = new CompoundButton[]{colorSettingMenuItem1, colorSettingMenuItem2, colorSettingMenuItem3, colorSettingMenuItem4,
                colorSettingMenuItem5, colorSettingMenuItem6};
        lightSeekBar = findViewById(R.id.sb_menu_view_group_light);
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mask alpha is 255 minus the progress, capped at 200. Progress 0 gives 255,
                // capped to 200, so the mask never fully blacks out; progress 255 gives 0, no
                // dimming. Every change is saved to SCREEN_BRIGHTNESS.
                int alpha = 255 - progress;
                if (alpha > 200) {
                    alpha = 200;
                }
                lightMaskView.getBackground().setAlpha(alpha);
                PrefsUtils.putInt("SCREEN_BRIGHTNESS", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MobclickAgent.onEvent(ReaderActivity.this, "SPRIGHT_CONTROL");
            }
        });

        catalogContainer = findViewById(R.id.reader_catalog_view_group);
        catalogFragment = NovelCatalogFragment.newInstance(1,
                true, this);
        catalogFragment.setBookmarkListener(this);
        // Puts the catalog fragment into reader_catalog_view. Its container stays hidden until
        // showCatalog.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.reader_catalog_view, catalogFragment);
        fragmentTransaction.commit();

        findViewById(R.id.reader_catalog_dismiss_button).setOnClickListener(this);

        // Restores the palette whose color and resource both match the stored pair. If nothing
        // matches, including the first launch defaults, index 4 is used.
        nightMode = PrefsUtils.getBoolean(NIGHT_MODE_KEY, false);
        int backgroundColor = PrefsUtils.getInt(BACKGROUND_COLOR_KEY, COLOR_SETTINGS[4].backgroundColor);
        int backgroundResource = PrefsUtils.getInt(BACKGROUND_RESOURCE_KEY, COLOR_SETTINGS[4].backgroundResource);
        colorSettingIndex = 4;
        for (int i = 0; i < COLOR_SETTINGS.length; ++i) {
            if (COLOR_SETTINGS[i].backgroundColor == backgroundColor &&
                    COLOR_SETTINGS[i].backgroundResource == backgroundResource) {
                colorSettingIndex = i;
                break;
            }
        }

        // Picks the entry whose bodyTextSize is nearest the stored size, stopping at an exact
        // match. The comparison is strict, so on a tie the smaller index wins.
        int bodyTextSize = PrefsUtils.getInt(BODY_TEXT_SIZE_KEY, 20);
        textSizeIndex = 0;
        int minDiff = Integer.MAX_VALUE;
        for (int i = 0; i < TEXT_SIZE_SETTINGS.length; ++i) {
            if (Math.abs(TEXT_SIZE_SETTINGS[i].bodyTextSize - bodyTextSize) < minDiff) {
                textSizeIndex = i;
                minDiff = Math.abs(TEXT_SIZE_SETTINGS[i].bodyTextSize - bodyTextSize);
                if (minDiff == 0) {
                    break;
                }
            }
        }

        // Finds the index whose value equals the stored setting. The default stored value 0 sits
        // at index 1; an unknown value falls back to index 0.
        int pageTurningSetting = PrefsUtils.getInt(PAGE_TURNING_SETTING_KEY, 0);
        pageTurningIndex = 0;
        for (int i = 0; i < PAGE_TURNING_SETTINGS.length; ++i) {
            if (PAGE_TURNING_SETTINGS[i] == pageTurningSetting) {
                pageTurningIndex = i;
                break;
            }
        }

        // Styles are pushed to readerView before any book data loads, so the first page is laid
        // out with them.
        applyColorSetting(nightMode, colorSettingIndex);
        applyTextSize(textSizeIndex);
        applyLayoutSetting(0);
        applyPageTurning(pageTurningIndex);

        // novelId comes from the NOVEL_ID extra. loadNovelInfo, the download dialog and handleExit
        // use it, and handleExit parses it as a long.
        novelId = getIntent().getStringExtra("NOVEL_ID");
        loadNovelInfo();

        GuideLauncher.showGuideLayouts(this, new int[]{});
        // Registered only after all views and the catalog fragment exist, because the handlers
        // touch them.
        EventBus.getDefault().register(this);

        // Posted to run after layout, so loadBottomAd can read the measured size of
        // bottomAdImageView. It returns at once unless setAdCode has already supplied a code.
        readerView.post(new Runnable() {
            @Override
            public void run() {
                loadBottomAd();
            }
        });
    }

    /**
     * Called from onResume and uses the same formula as the brightness bar. The default of 255
     * gives alpha 0, leaving the page undimmed.
     */
    void restoreBrightness() {
        int screenBright = PrefsUtils.getInt("SCREEN_BRIGHTNESS", 255);
        lightSeekBar.setProgress(screenBright);
        int alpha = 255 - screenBright;
        if (alpha > 200) {
            alpha = 200;
        }
        lightMaskView.getBackground().setAlpha(alpha);
    }

    /**
     * Only grantResults[0] is checked, the read permission from the dialog's request. A denial
     * shows a toast and, on API 23 and later, opens the app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TtsManager.getInstance().downloadVoiceFiles(true);
            } else {
                ToastUtils.show("热门小说阅读无法为您下载语音包, 请在手机系统设置中允许热门小说阅读访问存储权限");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    openAppSettings();
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets this app's own details page through a "package:" URI built from getPackageName.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    private SpeakViewHolder speakViewHolder;

    @Override
    protected void onDestroy() {
        // hideLoading runs first because it does nothing once isAlive is false. BookPlaceholder is
        // posted before unregistering, so this activity's own handlers are still registered when
        // the post happens.
        hideLoading();
        isAlive = false;
        EventBus.getDefault().post(new BookPlaceholder());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The dialog is built on first use and reused. The isShowing check stops a second show call
     * while it is already visible.
     */
    public void showLoading() {
        if (isAlive) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.init();
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Safe to call when no dialog was ever created.
     */
    public void hideLoading() {
        if (isAlive && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Adds a full-screen TextView as a color filter over the content. Its color is set before it
     * is attached, and it is added 10 ms later through the content view's queue. Being the last
     * child added, it draws above the reader layout.
     */
    void setupProtectEyeOverlay() {
        final FrameLayout contentParent =
                (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        protectEyeOverlay = new TextView(this);
        if (PrefsUtils.getBoolean("PROTECT_EYE", false)) {
            applyProtectEye();
        } else {
            clearProtectEye();
        }
        protectEyeOverlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentParent.addView(protectEyeOverlay);
            }
        }, 10);
    }

    /**
     * The strength is fixed at 30 out of 80, a factor of 0.375, and the int casts truncate. That
     * gives alpha 67, red 128, green 116 and blue 37. The analytics event is logged even when the
     * overlay does not exist yet.
     */
    void applyProtectEye() {
        if (protectEyeOverlay != null) {
            int realFilter = 30;
            int alpha = (int) (realFilter / 80f * 180);
            int red = (int) (200 - realFilter / 80f * 190);
            int green = (int) (180 - realFilter / 80f * 170);
            int blue = (int) (60 - realFilter / 80f * 60);
            protectEyeOverlay.setBackgroundColor(Color.argb(alpha, red, green, blue));
        }
        MobclickAgent.onEvent(this, "READER_PROTECT_EYE", "");
    }

    /**
     * Sets the transparent t_00000000 color and logs the "off" variant of the same event.
     */
    void clearProtectEye() {
        if (protectEyeOverlay != null) {
            protectEyeOverlay.setBackgroundColor(getResources().getColor(R.color.t_00000000));
        }
        MobclickAgent.onEvent(this, "READER_PROTECT_EYE", "off");
    }


    /**
     * Picks the starting chapter, resets the chapter list to one leading entry, hands novel to
     * readerView and starts the detail fetch. LoginSuccessEvent calls it again, and clearing
     * paragraphs first stops applyNovelInfo's addAll from duplicating chapters.
     */
    private void loadNovelInfo() {
        novel.paragraphs.clear();
        int chapterOrder;
        int mark;
        if (getIntent().hasExtra(CHAPTER_ORDER_EXTRA)) {
            // Extra order beats cached progress, which beats LINE_CHAPTER_ORDER; 2147418113 is the
            // fallback when an extra is missing. Only cached progress brings back a mark; every
            // other source uses 0.
            chapterOrder = getIntent().getIntExtra(CHAPTER_ORDER_EXTRA, 2147418113);
            mark = 0;
        } else {
            BookInfo novelReadProgress = NovelCache.getCachedNovel(novelId);
            if (novelReadProgress != null) {
                chapterOrder = novelReadProgress.lastReadOrderNum;
                mark = novelReadProgress.mark;
            } else {
                chapterOrder = getIntent().getIntExtra(LINE_CHAPTER_ORDER_EXTRA, 2147418113);
                mark = 0;
            }
        }
        novel.lastReadOrderNum = chapterOrder;
        novel.mark = mark;
        novel.novelId = novelId;
        // Index 0 always holds an entry with order 2147418113, and fetched chapters are appended
        // after it. The next and previous chapter handlers in onClick count on real chapters
        // starting at index 1.
        novel.paragraphs.add(0, new ChapterPurchaseInfo(1, 2147418113));
        readerView.setNovel(novel);
        fetchNovelDetail();
    }

    private void fetchNovelDetail() {
        // On success this merges the detail into novel, refreshes the page and catalog, then
        // fetches recommendations. On failure it falls back to the cached catalog, or offers a
        // retry dialog when there is no cache.
        NovelCache.fetchBookDetail(this, novelId, new JsonParseReportingHandler<BookInfo>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(@NonNull BookInfo novel) {
                // A comment count of 0 shows empty text rather than "0".
                commentsCountText.setText(novel.commentNum == 0 ? "" : Integer.toString(novel.commentNum));
                applyNovelInfo(novel);
                updateNotificationIcon();
                readerView.refreshCurrentPage();
                // The catalog gets the activity's merged novel; the parameter novel here shadows
                // the field.
                catalogFragment.setNovel(ReaderActivity.this.novel);
                // The tag is "book_finish" when isDone == 1. Whether the recommendation request
                // succeeds or fails, the catalog is saved if it changed; only success copies rec
                // and refreshes the page.
                NovelCache.fetchRecommendedBook(ReaderActivity.this, novel.novelId, novel.isDone == 1 ? "book_finish" : "", new JsonParseReportingHandler<BookInfo>() {
                    @Override
                    public void onSuccess(@NonNull BookInfo data) {
                        ReaderActivity.this.novel.rec = data.rec;
                        saveCatalogIfChanged(ReaderActivity.this.novel);
                        readerView.refreshCurrentPage();
                    }

                    @Override
                    protected void onFailure(HttpResponse response) {
                        saveCatalogIfChanged(ReaderActivity.this.novel);
                    }
                });
            }

            @Override
            protected void onFailure(HttpResponse response) {
                // Marking the response handled comes before the fallback to the cached catalog.
                response.setHandled(true);
                BookInfo novel = NovelCache.loadCatalog(novelId);
                if (novel != null) {
                    // Drops the cached list's first entry. saveCatalogIfChanged stores this.novel
                    // with the index-0 entry in front, and this.novel already has one from
                    // loadNovelInfo.
                    novel.paragraphs.remove(0);
                    applyNovelInfo(novel);
                    for (ChapterPurchaseInfo info : ReaderActivity.this.novel.paragraphs) {
                        // Clears the purchase status text on every chapter, since it comes from
                        // the cache rather than a live response.
                        info.payStatusText = "";
                    }
                    catalogFragment.setNovel(ReaderActivity.this.novel);
                } else {
                    // With no cache, a retry dialog appears 350 ms later unless the activity is
                    // finishing. Retry calls fetchNovelDetail again, and the dialog is dismissed
                    // after that call.
                    readerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                final StandardDialog dialog = DialogUtils.createDialog(ReaderActivity.this);
                                dialog.setMessage("");
                                dialog.setLeftButton("", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setRightButton("<font color='#ef3a3a'>重试</font>", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        fetchNovelDetail();
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    }, 350);
                }
            }
        });
    }

    /**
     * Copies fetched fields into this.novel one by one, keeping the object readerView and the
     * catalog already hold. lastReadOrderNum and mark from loadNovelInfo are left alone.
     */
    private void applyNovelInfo(BookInfo novel) {
        this.novel.isBuy = novel.isBuy;
        this.novel.novelType = novel.novelType;
        this.novel.novelId = novel.novelId;
        this.novel.novelName = novel.novelName;
        this.novel.pic = novel.pic;
        this.novel.summary = novel.summary;
        this.novel.authorName = novel.authorName;
        this.novel.tagName = novel.tagName;
        this.novel.isDone = novel.isDone;
        this.novel.price = novel.price;
        // addAll appends after whatever paragraphs holds, so callers must clear or seed the list
        // first; loadNovelInfo does that.
        this.novel.paragraphs.addAll(novel.paragraphs);
        // inBookshelf is only ever raised to 1 here, never lowered. A shelf add done locally
        // through markInBookshelf therefore survives a response that still says 0.
        if (novel.inBookshelf == 1) {
            this.novel.inBookshelf = novel.inBookshelf;
        }
        this.novel.openRemind = novel.openRemind;
        this.novel.relatedRec = novel.relatedRec;
        this.novel.share = novel.share;
        this.novel.advertisement = novel.advertisement;
        this.novel.paragraphNum = novel.paragraphNum;
        this.novel.hotComments = novel.hotComments;
        this.novel.commentNum = novel.commentNum;
        this.novel.score = novel.score;
        if (showRecommendDialog) {
            showRecommendDialog = false;
            Intent intent = new Intent(this, ReadThroughRecommendationDialogActivity.class);
            intent.putExtra("BOOK_COVER_URL", novel.pic);
            intent.putExtra("BOOK_NAME", novel.novelName);
            intent.putExtra("BOOK_INTRODUCTION", novel.summary);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.dialog_view_in_anim, R.anim.dialog_view_out_anim);
            MobclickAgent.onEvent(this, "READ_THROUGH_SINGLE_VIEW");
        }
    }

    /**
     * Returns without writing only when a cached catalog exists, both lists are non-empty, they
     * have the same size and every updateTime matches pairwise. Example: a cache of 120 chapters
     * against a fresh list of 121 is saved; equal sizes with one changed updateTime are also
     * saved.
     */
    private void saveCatalogIfChanged(BookInfo novel) {
        BookInfo cacheNovel = NovelCache.loadCatalog(novelId);
        if (cacheNovel != null) {
            ArrayList<ChapterPurchaseInfo> cacheCatlog = cacheNovel.paragraphs;
            ArrayList<ChapterPurchaseInfo> chapterArrayList = novel.paragraphs;
            if (cacheCatlog != null && cacheCatlog.size() != 0 && chapterArrayList != null && chapterArrayList.size() != 0) {

                boolean needRefresh = false;
                if (cacheCatlog.size() == chapterArrayList.size()) {
                    for (int i = 0; i < cacheCatlog.size(); i++) {
                        if (cacheCatlog.get(i).updateTime != chapterArrayList.get(i).updateTime) {
                            needRefresh = true;
                            break;
                        }
                    }
                    if (!needRefresh) {
                        return;
                    }
                }
            }
        }

        NovelCache.saveCatalog(novel);
    }

    private void updateNotificationIcon() {
        // Picks the checked icon when openRemind == 1 and the unchecked icon for any other value.
        notificationItem.setImageDrawable(novel.openRemind == 1 ? getResources().getDrawable(R.drawable.reader_menu_notification_menu_item_checked) : getResources().getDrawable(R.drawable.reader_menu_notification_menu_item_not_checked));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restarts sessionStartTime so the next onResume measures from this pause.
        sessionStartTime = System.currentTimeMillis();
        PrefsUtils.putBoolean(NIGHT_MODE_KEY, nightMode);
        PrefsUtils.putInt(BACKGROUND_COLOR_KEY, COLOR_SETTINGS[colorSettingIndex].backgroundColor);
        PrefsUtils.putInt(BACKGROUND_RESOURCE_KEY, COLOR_SETTINGS[colorSettingIndex].backgroundResource);
        PrefsUtils.putInt(BODY_TEXT_SIZE_KEY, TEXT_SIZE_SETTINGS[textSizeIndex].bodyTextSize);
        // Reading progress is cached only when a page is loaded and its type is not 1.
        if (readerView != null && readerView.oldPageContents != null && readerView.oldPageContents.type != 1) {
            NovelCache.cacheNovel(novel);
        }
        recordActiveTime();
        // recordActiveTime runs before autoReader.pause, since it records only while auto-read is
        // not running.
        autoReader.pause();
    }

    @Override
    public void finish() {
        super.finish();
        // Skips the close animation when HomeActivity.sStartTime is positive.
        if (HomeActivity.sStartTime > 0) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new reading-time record starts on every resume; onPause closes it through
        // recordActiveTime.
        resetActiveRecord();
        readDuration += System.currentTimeMillis() - sessionStartTime;
        restoreBrightness();
        // Auto-read is resumed only if it was running when onPause paused it.
        if (autoReader.isRunning()) {
            autoReader.resume();
        }
    }

    public void recordActiveTime() {
        // Records nothing without a loaded page, while auto-read runs, or while SpeechPlayer is
        // outside IdleMode. After recording it opens a fresh record at once.
        if (readerView.oldPageContents != null && !autoReader.isRunning() && SpeechPlayer.getInstance().getMode() instanceof IdleMode) {
            activeRecord.type = readerView.oldPageContents.chapterOrder;
            activeRecord.endTime = System.currentTimeMillis();
            activeRecord.name = novelId;
            ActiveTimer.record(activeRecord);
            resetActiveRecord();
        }
    }

    public void resetActiveRecord() {
        activeRecord = new PromotionRecord();
        activeRecord.startTime = System.currentTimeMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RELOAD) {
            if (SessionManager.getInstance().isLoggedIn()) {
                readerView.loadCurrentPageData();
            }
        }
        if (requestCode == REQUEST_CODE_RELOAD_FORCE) {
            // Sets loadedChapterOrder to -100 before loadCurrentPageData. reloadPage and the
            // LoginSuccessEvent and OrderNumber handlers do the same before reloading.
            readerView.loadedChapterOrder = -100;
            readerView.loadCurrentPageData();
        }
        if (requestCode == REQUEST_CODE_LOGIN_ADD) {
            if (SessionManager.getInstance().isLoggedIn()) {
                checkLoginForAddBookshelf(false);
            }
        }
        if (requestCode == REQUEST_CODE_LOGIN_FINISH) {
            if (SessionManager.getInstance().isLoggedIn()) {
                checkLoginForAddBookshelf(true);
            }
        }
        if (requestCode == REQUEST_CODE_LOGIN_REWARD && resultCode == RESULT_OK) {
            openRewardPage();
        }
        if (requestCode == REQUEST_CODE_SPEAK_GUIDE) {
            // Resumes speech that the speak button paused before it opened the guide.
            SpeechPlayer.getInstance().resumeReading();
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back steps in order: stop auto-read, close the catalog, then handleExit.
        if (autoReader != null && autoReader.isRunning()) {
            autoReader.onBack();
        } else if (catalogContainer.getVisibility() == View.VISIBLE) {
            hideCatalog();
        } else {
            handleExit();
        }

    }

    /**
     * Asks to add the book to the bookshelf before leaving, unless it is already there.
     */
    public void handleExit() {
        // Counts the book as shelved if the cached bookshelf has an item whose novelId equals
        // novelId parsed as a long, or if novel.inBookshelf is 1.
        ArrayList<BookshelfItem> data = NovelCache.loadBookshelf();
        boolean isBookShelf = false;
        if (data != null && data.size() > 0) {
            for (BookshelfItem bookshelfListItem : data) {
                if (bookshelfListItem.novelId == Long.parseLong(novelId)) {
                    isBookShelf = true;
                    break;
                }
            }
        }
        if (novel != null && novel.inBookshelf != 1 && !isBookShelf) {
            final StandardDialog dialog = DialogUtils.createDialog(this);
            dialog.setMessage("喜欢就加入书架吧");
            dialog.setLeftButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReaderActivity.this.finish();
                    dialog.dismiss();
                }
            });
            dialog.setRightButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing to add passes needFinish true, so checkLoginForAddBookshelf
                    // finishes the activity once the request ends. If login is needed first,
                    // REQUEST_CODE_LOGIN_FINISH carries that through.
                    checkLoginForAddBookshelf(true);
                    dialog.dismiss();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Looked up once for the current page before the switch. It is null when that page's order
        // has no entry in paragraphMap, for example the two special orders.
        ChapterPurchaseInfo chapter = novel.paragraphMap.get(readerView.oldPageContents.chapterOrder);
        switch (v.getId()) {
            case R.id.menu_view_group:
                hideMenu();
                break;
            case R.id.menu_view_group_detail_menu_item:
                hideMenu();
                if (novel != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, NovelDetailActivity.class);
                    intent.putExtra("NOVEL_ID", novel.novelId);
                    startActivity(intent);
                }
                MobclickAgent.onEvent(this, "READER_NOVEL_DETAIL");
                break;
            case R.id.menu_view_group_share_menu_item:
                hideMenu();
                if (novel != null && readerView.oldPageContents != null) {
                    BookShareInfo shareInfo;
                    // Chapter-level share data wins over the book-level share when present.
                    if (chapter != null && chapter.share != null) {
                        shareInfo = chapter.share;
                    } else {
                        shareInfo = novel.share;
                    }
                    ShareHelper.getInstance().shareLinkSimple(this, shareInfo.title, shareInfo.desc, shareInfo.url, shareInfo.pic);
                }
                MobclickAgent.onEvent(this, "READER_SHARE_NUM");
                break;
            case R.id.menu_view_group_comments_menu_item:
                hideMenu();
                if (novel != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, NovelCommentsActivity.class);
                    intent.putExtra("NOVEL_ID", novel.novelId);
                    intent.putExtra("COVER_Url", novel.pic);
                    intent.putExtra("NOVEL_NAME", novel.novelName);
                    intent.putExtra("AUTHOR", novel.authorName);
                    intent.putExtra("NOVEL_RATING", novel.score);
                    startActivity(intent);
                }
                MobclickAgent.onEvent(this, "READER_COMMIT_NUM");
                break;
            case R.id.menu_view_group_notification_menu_item:
                if (SessionManager.getInstance().isLoggedIn()) {
                    // Unchecks the more and setting toggles before the remind request.
                    resetMenuCheckedItems(null);
                    if (novel != null) {
                        Map<String, String> parameters = new HashMap<>();
                        parameters.put("novel_id", novel.novelId);
                        // Sends type "1" to turn reminders on when openRemind is 0, and "2"
                        // otherwise. openRemind and the icon change only after the request
                        // succeeds.
                        parameters.put("type", novel.openRemind == 0 ? "1" : "2");
                        new ApiRequest("/remind/paragraph_update").get(parameters, new HttpCallback2() {
                            @Override
                            public void onSuccess() {
                                if (novel != null) {
                                    if (novel.openRemind == 0) {
                                        novel.openRemind = 1;
                                        ToastUtils.show("更新提醒已打开");
                                        MobclickAgent.onEvent(ReaderActivity.this, "READER_UPDATE_ALERT", "");
                                    } else {
                                        novel.openRemind = 0;
                                        ToastUtils.show("更新提醒已关闭");
                                        MobclickAgent.onEvent(ReaderActivity.this, "READER_UPDATE_ALERT", "off");
                                    }
                                    updateNotificationIcon();
                                }
                            }
                        });
                    }
                } else {
                    SessionManager.getInstance().openLoginPage(this);
                }
                break;
            case R.id.menu_view_group_catalog_menu_item:
                resetMenuCheckedItems(null);
                hideMenu();
                if (novel != null) {
                    MobclickAgent.onEvent(this, "NOVEL_READ_CATALOG");
                    showCatalog();
                }
                break;
            case R.id.reader_catalog_dismiss_button:
                hideCatalog();
                break;
            case R.id.menu_view_group_back_menu_item:
                handleExit();
                break;
            case R.id.menu_view_group_night_mode_menu_item:
                resetMenuCheckedItems(null);
                MobclickAgent.onEvent(this, "READ_PAGE_NIGHT_MODE");
                break;
            case R.id.menu_view_group_next_chapter_menu_item:
                if (novel != null && readerView.oldPageContents != null) {
                    // From order 2147418113, next goes to index 1, the first chapter after the
                    // leading entry, and posts a jump-style next event. With no chapters loaded it
                    // just turns the page.
                    if (readerView.oldPageContents.chapterOrder == 2147418113) {
                        if (novel.paragraphs != null && novel.paragraphs.size() > 1) {
                            jumpToChapter(novel.paragraphs.get(1).orderNum);
                            EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_NEXT, novel.paragraphs.get(1).orderNum));
                        } else {
                            readerView.turnToNextPage();
                        }
                        progressDescView.setVisibility(View.VISIBLE);
                        catalogBackView.setEnabled(true);
                        break;
                    } else if (chapter != null) {
                        // A negative nextOrderNum jumps to order 2147418114, which jumpToChapter
                        // hands to readerView.handleEndOfBook. No ChapterTurnEvent is posted in
                        // that case.
                        jumpToChapter(chapter.nextOrderNum >= 0 ? chapter.nextOrderNum : 2147418114);
                        progressDescView.setVisibility(View.VISIBLE);
                        catalogBackView.setEnabled(true);
                        if (chapter.nextOrderNum >= 0) {
                            EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_NEXT, chapter.nextOrderNum));
                        }
                    }
                }
                break;
            case R.id.menu_view_group_previous_chapter_menu_item:
                if (novel != null && readerView.oldPageContents != null) {
                    // From order 2147418114, previous goes to the second-to-last entry of
                    // paragraphs. With at most the leading entry it just turns back a page.
                    if (readerView.oldPageContents.chapterOrder == 2147418114) {
                        if (novel.paragraphs != null && novel.paragraphs.size() > 1) {
                            jumpToChapter(novel.paragraphs.get(novel.paragraphs.size() - 2).orderNum);
                            EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_PRE, novel.paragraphs.get(novel.paragraphs.size() - 2).orderNum));
                        } else {
                            readerView.turnToPreviousPage();
                        }
                        progressDescView.setVisibility(View.VISIBLE);
                        catalogBackView.setEnabled(true);
                        break;
                    } else if (chapter != null) {
                        // A negative beforeOrderNum jumps to order 2147418113 without posting a
                        // ChapterTurnEvent.
                        jumpToChapter(chapter.beforeOrderNum >= 0 ? chapter.beforeOrderNum : 2147418113);
                        progressDescView.setVisibility(View.VISIBLE);
                        catalogBackView.setEnabled(true);
                        if (chapter.beforeOrderNum >= 0) {
                            EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_PRE, chapter.beforeOrderNum));
                        }
                    }
                }
                break;
            case R.id.menu_view_group_text_size_smaller_menu_item:
                if (novel != null) {
                    // applyTextSize clamps, so tapping at either end leaves the size unchanged.
                    applyTextSize(textSizeIndex - 1);
                    MobclickAgent.onEvent(this, "READER_TEXT_SIZE", "" + (textSizeIndex - 1));
                }
                break;
            case R.id.menu_view_group_text_size_larger_menu_item:
                if (novel != null) {
                    applyTextSize(textSizeIndex + 1);
                    MobclickAgent.onEvent(this, "READER_TEXT_SIZE", "" + (textSizeIndex + 1));
                }
                break;
            case R.id.menu_view_group_add_bookmark:
                if (SessionManager.getInstance().isLoggedIn()) {
                    // The menu closes only when the guide layouts have already been shown.
                    if (GuideLauncher.isShowed(new int[]{})) {
                        hideMenu();
                    }
                    if (chapter != null) {
                        // A page with a bookmark removes it; any other page adds one. To remove,
                        // the page's share of the chapter is turned into a range for
                        // NovelCache.findChapterId. Page 2 of a 10-page chapter gives 0.2 to 0.29,
                        // since the upper end is trimmed by 0.01.
                        if (readerView.oldPageContents.bookmarkId > 0) {
                            float startProcess = (float) readerView.oldPageContents.pageIndex / (float) chapter.bundles.size();
                            float endProcess = (float) (readerView.oldPageContents.pageIndex + 1) / (float) chapter.bundles.size() - 0.01f;
                            long id = NovelCache.findChapterId(readerView.oldPageContents.chapterOrder, startProcess, endProcess, novel.extraItems);
                            NovelCache.deleteBookmark(id + "", new HttpCallback2() {
                                @Override
                                public void onSuccess() {
                                    ToastUtils.show("取消书签成功");
                                    catalogFragment.loadBookmarks();
                                    GuideLauncher.showGuideLayouts(ReaderActivity.this, new int[]{});
                                }
                            });
                        } else {
                            // Adding needs at least one laid-out line. The first line's text is
                            // sent with the chapter order and readerView's page ratio.
                            if (readerView.oldPageContents.lines != null && readerView.oldPageContents.lines.size() != 0) {
                                String content = readerView.oldPageContents.lines.get(0).text;
                                if (content != null) {
                                    content = content.replaceAll("", "");
                                }
                                NovelCache.addBookmark(novelId, chapter.orderNum, readerView.getPageChapterRatio(readerView.oldPageContents), content, new HttpCallback2() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtils.show("添加书签成功");
                                        catalogFragment.loadBookmarks();
                                        GuideLauncher.showGuideLayouts(ReaderActivity.this, new int[]{});
                                    }
                                });
                                MobclickAgent.onEvent(this, "BOOKMARK_ADD");
                            }
                        }
                    }
                } else {
                    SessionManager.getInstance().openLoginPage(this);
                }
                break;
            case R.id.iv_reader_catalog_back:
                // Goes back to the position showMenu saved, disables the button again and posts a
                // jump event for that chapter.
                readerView.loadChapterPage(savedChapterOrder, savedChapterOffset);
                catalogBackView.setEnabled(false);
                updateChapterProgress(savedChapterOrder);
                EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_JUMP, savedChapterOrder));
                break;
            case R.id.menu_view_group_sub_menu_item:
                // Sends consumption_remind 1 when autoSubscribe is 0 and 0 otherwise. On success
                // the local value flips; turning auto-subscribe on also calls
                // readerView.refreshNeedPayPage.
                if (!isSubscribing) {
                    isSubscribing = true;
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("novel_id", novel.novelId);

                    if (autoSubscribe == 0) {
                        parameters.put("consumption_remind", String.valueOf(1));
                    } else {
                        parameters.put("consumption_remind", String.valueOf(0));
                    }

                    new ApiRequest("/book/consumption_remind").get(parameters, new HttpCallback2() {
                        @Override
                        public void onSuccess() {
                            if (novel != null) {
                                if (autoSubscribe == 0) {
                                    ToastUtils.show("已关闭自动订阅");
                                    subscribeItem.setText("开启自动订阅");
                                    autoSubscribe = 1;
                                    MobclickAgent.onEvent(ReaderActivity.this, "READER_AUTO_SUBSCRIBE", "off");
                                } else {
                                    ToastUtils.show("已开启自动订阅");
                                    subscribeItem.setText("关闭自动订阅");
                                    autoSubscribe = 0;
                                    readerView.refreshNeedPayPage();
                                    MobclickAgent.onEvent(ReaderActivity.this, "READER_AUTO_SUBSCRIBE", "");
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            isSubscribing = false;
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.menu_view_group_more_menu_item:
                // Checking "more" unchecks the setting toggle and hides the add-to-shelf button.
                // Unchecking hides the group and lets updateBookshelfButton decide the shelf
                // button.
                if (isChecked) {
                    resetMenuCheckedItems(moreMenuItem);
                    moreMenuGroup.setVisibility(View.VISIBLE);
                    addToShelfView.setVisibility(View.GONE);
                } else {
                    moreMenuGroup.setVisibility(View.INVISIBLE);
                    updateBookshelfButton();
                }
                break;
            case R.id.menu_view_group_night_mode_menu_item:
                if (novel != null) {
                    // The night toggle re-applies colors with the current day index, so the chosen
                    // palette comes back when night mode is turned off.
                    nightModeItem.setText(isChecked ? "" : "");
                    applyColorSetting(isChecked, colorSettingIndex);
                }
                break;
            case R.id.menu_view_group_setting_menu_item:
                // This case does not look at isChecked, so it also runs when resetMenuCheckedItems
                // unchecks the toggle. showMenu sets the two layouts after calling
                // resetMenuCheckedItems, and that order leaves the normal layout showing.
                normalMenuLayout.setVisibility(View.GONE);
                settingMenuLayout.setVisibility(View.VISIBLE);
                break;
            // Each palette button acts only when it becomes checked and turns night mode off
            // through applyColorSetting. The setChecked calls inside applyColorSetting can fire
            // these same cases again.
            case R.id.menu_view_group_color_setting_menu_item_1:
                if (isChecked && novel != null) {
                    nightMode = false;
                    applyColorSetting(false, 0);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "0");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_2:
                if (isChecked && novel != null) {
                    nightMode = false;
                    applyColorSetting(false, 1);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "1");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_3:
                if (isChecked && novel != null) {
                    applyColorSetting(false, 2);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "2");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_4:
                if (isChecked && novel != null) {
                    applyColorSetting(false, 3);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "3");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_5:
                if (isChecked && novel != null) {
                    applyColorSetting(false, 4);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "4");
                }
                break;
            case R.id.menu_view_group_color_setting_menu_item_6:
                if (isChecked && novel != null) {
                    applyColorSetting(false, 5);
                    MobclickAgent.onEvent(this, "READER_BACKGROUND_COLOR", "5");
                }
                break;
        }
    }

    /**
     * event.style is used as an index into PAGE_TURNING_SETTINGS and must be 0 or 1. The mapped
     * value is stored, and analytics reads pageTurningIndex after applyPageTurning has updated it.
     */
    public void onEventMainThread(StyleHolder event) {
        applyPageTurning(event.style);
        PrefsUtils.putInt(PAGE_TURNING_SETTING_KEY, PAGE_TURNING_SETTINGS[event.style]);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("TYPE", Integer.toString(PAGE_TURNING_SETTINGS[pageTurningIndex]));
        MobclickAgent.onEvent(this, "READ_PAGE_TURNING_SETTING", parameters);
    }

    public void onEventMainThread(ControlFlag event) {
        // dispatchKeyEvent reads this flag on every key press, so a change takes effect at once.
        PrefsUtils.putBoolean(PAGE_TURNING_VOLUME_SETTING_KEY, event.isControl);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A drag only previews here: the rate is progress over the bar's max, and the matching
        // chapter's title shows without moving the page. isProgressDragged keeps the preview
        // visible when the menu reopens.
        if (novel != null && readerView.oldPageContents != null && fromUser) {
            float progressRate = (float) progress / (float) seekBar.getMax();
            ChapterPurchaseInfo chapter = readerView.getChapterByProgress(progressRate);
            chapterProgressText.setText(String.format(Locale.getDefault(), "", 100 * progressRate));
            chapterTitleText.setText(chapter != null ? chapter.title : "");
            if (progressDescView.getVisibility() != View.VISIBLE) {
                progressDescView.setVisibility(View.VISIBLE);
            }
            isProgressDragged = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the bar actually moves the reader. readerView.seekToProgress returns the index
        // into novel.paragraphs that it landed on; previous is enabled above index 0 and next
        // below the last index. A jump event is posted with that entry's order.
        if (novel != null && readerView.oldPageContents != null) {
            float progressRate = (float) seekBar.getProgress() / (float) seekBar.getMax();
            int chapterIndex = readerView.seekToProgress(progressRate);
            previousChapterItem.setEnabled(chapterIndex > 0);
            nextChapterItem.setEnabled(chapterIndex < novel.paragraphs.size() - 1);
            catalogBackView.setEnabled(true);
            EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_JUMP, novel.paragraphs.get(chapterIndex).orderNum));
            MobclickAgent.onEvent(this, "READ_PROGRESS_BAR");
        }
    }

    @Override
    public void onChapterSelected(ChapterPurchaseInfo chapter) {
        hideRedPacket();
        // Kind 9 goes to handleEndOfBook. Every other kind loads the chapter's first page.
        if (chapter.kind == 9) {
            readerView.handleEndOfBook();
        } else {
            readerView.loadChapterPage(chapter.orderNum, 0);
        }
        hideCatalog();
        EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_JUMP, chapter.orderNum));
    }

    @Override
    public void onBookmarkSelected(BookmarkList.BookCategoryItem bookCategoryItem) {
        hideRedPacket();
        // A bookmark restores both chapter and in-chapter position through its schedule value.
        readerView.setChapterOrderAndPageProgress(bookCategoryItem.chapterOrder, bookCategoryItem.schedule);
        hideCatalog();
        EventBus.getDefault().post(new ChapterTurnEvent(ChapterTurnEvent.TurnType.TURN_TYPE_JUMP, bookCategoryItem.chapterOrder));
    }

    /**
     * Logged-out users go to LoginActivity. The request code remembers whether to finish
     * afterwards, and onActivityResult calls back here once logged in.
     */
    private void checkLoginForAddBookshelf(final boolean needFinish) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            if (needFinish) {
                startActivityForResult(intent, REQUEST_CODE_LOGIN_FINISH);
            } else {
                startActivityForResult(intent, REQUEST_CODE_LOGIN_ADD);
            }
        } else {
            if (novel != null) {
                NovelCache.addToBookshelf(novel.novelId, new HttpCallback2() {
                    @Override
                    public void onSuccess() {
                        markInBookshelf();
                    }

                    @Override
                    protected void onErrorResult(HttpResult result) {
                        // Error code 20004 is handled exactly like success, so the book is marked
                        // shelved.
                        if (result.code == 20004) {
                            markInBookshelf();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // With needFinish set, the activity finishes after the request ends,
                        // whatever the outcome.
                        if (needFinish) {
                            finish();
                        }
                    }

                    private void markInBookshelf() {
                        novel.inBookshelf = 1;
                        ToastUtils.show("");
                        updateBookshelfButton();
                    }
                });
            }
        }
    }

    void updateBookshelfButton() {
        // The add-to-shelf button shows only when inBookshelf is exactly 0.
        if (novel != null && novel.inBookshelf == 0) {
            addToShelfView.setVisibility(View.VISIBLE);
        } else {
            addToShelfView.setVisibility(View.GONE);
        }
    }

    void showMenu() {
        // Clears the more and setting toggles before choosing layouts; see the setting case in
        // onCheckedChanged for why the order matters.
        exitFullScreen();
        resetMenuCheckedItems(null);
        menuView.setVisibility(View.VISIBLE);
        normalMenuLayout.setVisibility(View.VISIBLE);
        settingMenuLayout.setVisibility(View.GONE);
        updateBookshelfButton();
        if (novel != null && readerView != null && readerView.oldPageContents != null) {
            // Saves the current position for the catalog-back button before anything can move the
            // page.
            savedChapterOrder = readerView.oldPageContents.chapterOrder;
            savedChapterOffset = readerView.oldPageContents.pageIndex;
        }
        if (readerView != null && readerView.oldPageContents != null) {
            // The order passed is the current one, so jumpToChapter loads nothing and only
            // refreshes the progress views.
            jumpToChapter(readerView.oldPageContents.chapterOrder);
        }
        if (isProgressDragged) {
            progressDescView.setVisibility(View.VISIBLE);
        } else {
            progressDescView.setVisibility(View.GONE);
        }
        GuideLauncher.showGuideLayouts(this, new int[]{});
    }

    private void hideMenu() {
        // Closing the menu also resets the drag flag and disables catalog-back, so the next
        // showMenu starts clean.
        menuView.setVisibility(View.INVISIBLE);
        enterFullScreen();
        catalogBackView.setEnabled(false);
        isProgressDragged = false;
    }


    private void resetMenuCheckedItems(CompoundButton compoundButton) {
        // Unchecks the more and setting toggles except the one passed; null unchecks both.
        if (moreMenuItem != compoundButton) {
            moreMenuItem.setChecked(false);
        }
        if (settingMenuItem != compoundButton) {
            settingMenuItem.setChecked(false);
        }
    }

    private void showCatalog() {
        catalogContainer.setVisibility(View.VISIBLE);
        // Highlights the current chapter in the catalog when a page is loaded.
        if (readerView.oldPageContents != null) {
            catalogFragment.selectChapter(readerView.oldPageContents.chapterOrder);
        }
    }

    private void hideCatalog() {
        catalogContainer.setVisibility(View.INVISIBLE);
    }

    private void applyColorSetting(boolean nightMode, int colorSettingIndex) {
        this.nightMode = nightMode;
        // Clamps the index to 0 through 5. Checking the palette button and the night toggle can
        // fire onCheckedChanged on this activity. The ad strip's background follows the reader
        // background, and NightModeManager receives the same flag.
        this.colorSettingIndex = Math.min(Math.max(colorSettingIndex, 0), COLOR_SETTINGS.length - 1);
        colorSettingItems[this.colorSettingIndex].setChecked(true);
        nightModeItem.setChecked(nightMode);
        nightModeItem.setText(nightMode ? "" : "");
        if (nightMode) {
            readerView.setColorSetting(NIGHT_COLOR_SETTING);
            bottomAdViewGroup.setBackgroundColor(NIGHT_COLOR_SETTING.backgroundColor);
        } else {
            readerView.setColorSetting(COLOR_SETTINGS[this.colorSettingIndex]);
            bottomAdViewGroup.setBackgroundColor(COLOR_SETTINGS[this.colorSettingIndex].backgroundColor);
        }
        NightModeManager.setNightMode(nightMode);

    }

    private void applyTextSize(int textSizeSettingIndex) {
        // Clamps first, so -1 becomes 0 and 19 becomes 18. The buttons, label and textSizeIndex
        // all follow the clamped value.
        textSizeSettingIndex = Math.min(Math.max(textSizeSettingIndex, 0), TEXT_SIZE_SETTINGS.length - 1);
        textSizeSmallerItem.setEnabled(textSizeSettingIndex > 0);
        textSizeText.setText(Integer.toString(TEXT_SIZE_SETTINGS[textSizeSettingIndex].bodyTextSize));
        textSizeLargerItem.setEnabled(textSizeSettingIndex < TEXT_SIZE_SETTINGS.length - 1);
        textSizeIndex = textSizeSettingIndex;
        readerView.setTextSizeSetting(TEXT_SIZE_SETTINGS[textSizeIndex]);
    }

    private void applyLayoutSetting(int layoutSettingIndex) {
        this.layoutSettingIndex = layoutSettingIndex;
        readerView.setLayoutSetting(LAYOUT_SETTINGS[this.layoutSettingIndex]);
    }

    private void applyPageTurning(int pageTurningSettingIndex) {
        // No range check: the index must be 0 or 1 or the array read throws.
        pageTurningIndex = pageTurningSettingIndex;
        readerView.setPageTurningSetting(PAGE_TURNING_SETTINGS[pageTurningIndex]);
    }

    private void jumpToChapter(int chapterOrder) {
        // Order 2147418114 always goes to handleEndOfBook. Any other order loads the chapter's
        // first page unless that chapter is already showing. The progress views refresh only for
        // orders in paragraphMap or for 2147418113.
        if (chapterOrder == 2147418114) {
            readerView.handleEndOfBook();
        } else {
            if ((readerView.oldPageContents != null) && (readerView.oldPageContents.chapterOrder != chapterOrder)) {
                readerView.loadChapterPage(chapterOrder, 0);
            }
            if (novel.paragraphMap.get(chapterOrder) != null || chapterOrder == 2147418114 || chapterOrder == 2147418113) {
                updateChapterProgress(chapterOrder);
            }
        }
    }

    /**
     * Needs readerView.oldPageContents to be non-null. A chapter found in paragraphMap enables
     * both buttons; otherwise previous is disabled only at order 2147418113 and next only at
     * 2147418114. Progress is shown as a percentage and set on the bar as progress times 10000, so
     * 0.25 gives 2500.
     */
    public void updateChapterProgress(int chapterOrder) {
        ChapterPurchaseInfo chapter = novel.paragraphMap.get(chapterOrder);
        previousChapterItem.setEnabled(chapter != null || (readerView.oldPageContents.chapterOrder != 2147418113));
        nextChapterItem.setEnabled(chapter != null || (readerView.oldPageContents.chapterOrder != 2147418114));
        float progress = readerView.getPageProgress(readerView.oldPageContents);
        chapterProgressText.setText(String.format(Locale.getDefault(), "", 100 * progress));
        chapterTitleText.setText(readerView.oldPageContents.chapterName);
        progressSeekBar.setProgress((int) (10000 * progress));
    }

    /**
     * Logged-out users go through login first. onActivityResult opens the reward page only when
     * login returns RESULT_OK.
     */
    void checkLoginForReward() {
        if (SessionManager.getInstance().isLoggedIn()) {
            openRewardPage();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE_LOGIN_REWARD);
        }
    }

    private void openRewardPage() {
        if (novel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("novelName", novel.novelName);
            bundle.putString("novelId", novel.novelId);
            bundle.putString("novelAuthor", novel.authorName);
            // The book's name, id and author are sent with from set to 2.
            bundle.putInt("from", 2);
            ActivityUtils.startActivity(this, ChooseRewardMoneyActivity.class, bundle);
        }
    }

    public void updateAutoSubscribe(int sub, boolean isLogin) {
        // The toggle and its divider appear only for a logged-in user whose current chapter has
        // isShowRemind == 1. Otherwise both are hidden and autoSubscribe is left unchanged.
        if (isLogin && readerView.currentChapter != null && readerView.currentChapter.isShowRemind == 1) {
            subscribeItem.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            autoSubscribe = sub;
            if (autoSubscribe == 0) {
                subscribeItem.setText("关闭自动订阅");
            } else {
                subscribeItem.setText("开启自动订阅");
            }
        } else {
            subscribeItem.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    void updateBookmarkText(PageContents pageContents) {
        // Picks the bookmark label from whether the page's bookmarkId is positive; a null page
        // changes nothing.
        if (pageContents != null) {
            if (pageContents.bookmarkId > 0) {
                bookmarkItem.setText("");
            } else {
                bookmarkItem.setText("");
            }
        }
    }

    /**
     * After login it forces a full reload: the loaded order is reset and loadNovelInfo clears and
     * refetches the chapter list.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        if (SessionManager.getInstance().isLoggedIn()) {
            readerView.loadedChapterOrder = -100;
            loadNovelInfo();
        }
    }

    /**
     * A successful payment with a pending whole-book offer shows a purchase dialog. Confirming
     * buys with /book/egold_buy_book and reloads in onFinish. Declining only clears the offer and
     * does not reload. Any other result reloads at once.
     */
    public void onEventMainThread(PayResult event) {
        if (event.payResult == PayResult.PayOutcome.SUCCESS && pendingBuyPop != null) {
            StandardDialog dialog = DialogUtils.createDialog(this);
            dialog.setTitle("");
            dialog.setMessage(String.format("", pendingBuyPop.egold));
            dialog.setLeftButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingBuyPop = null;
                }
            });
            dialog.setRightButton("<font color='#ef3a3a'>确定</font>", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingBuyPop = null;
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("novel_id", novel.novelId);

                    new ApiRequest("/book/egold_buy_book").get(parameters, new HttpCallback2() {
                        @Override
                        public void onSuccess() {
                            ToastUtils.show("");
                        }

                        @Override
                        protected void onFailure(HttpResponse response) {
                            super.onFailure(response);
                            ToastUtils.show("");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            reloadPage();
                        }
                    });

                }
            });
        } else {
            reloadPage();
        }
    }

    /**
     * Sets loadedChapterOrder to -100 and then reloads the current page data.
     */
    private void reloadPage() {
        readerView.loadedChapterOrder = -100;
        readerView.loadCurrentPageData();
    }

    public void onEventMainThread(ChapterTurnEvent event) {
        // Orders 2147418113 and 2147418114 skip the login check and chapter load. Reading time and
        // the bottom ad are refreshed for every turn.
        if (event.order != 2147418113 && event.order != 2147418114) {
            NovelCache.checkLoginState(novel.novelId, "" + event.order);
            readerView.loadChapter(event.order);
        }
        recordActiveTime();
        loadBottomAd();
    }


    public void onEventMainThread(SpeakEvent event) {
        readerView.setSpeakPage();
    }

    public void onEventMainThread(PageChangedEvent event) {
        updateChapterProgress(event.controller.chapterOrder);
    }

    public void onEventMainThread(EmptyMarker event) {
        // Reloads the same chapter and page, then refreshes the bookmark label for it.
        readerView.loadChapterPage(readerView.oldPageContents.chapterOrder, readerView.oldPageContents.pageIndex);
        updateBookmarkText(readerView.oldPageContents);
    }

    public void onEventMainThread(FindPlaceholder event) {
        hideRedPacket();
    }

    public void onEventMainThread(OrderedChapter data) {
        readerView.setCachedParagraphTalkListItem(data.order, data.data);
    }

    public void onEventMainThread(OrderNumber data) {
        // Resets the loaded order before loading the given chapter, like reloadPage does.
        readerView.loadedChapterOrder = -100;
        readerView.loadChapter(data.orderNum);
    }

    public void onEventMainThread(OrderedData data) {
        readerView.setCachedNovelRecListItem(data.order, data.data);
    }

    public void onEventMainThread(DownloadEvent event) {
        // Reloads only when the current page is of type 7 and belongs to the chapter the event
        // names.
        if (readerView.oldPageContents.type == 7
                && readerView.oldPageContents.chapterOrder == event.chapterOrder) {
            readerView.loadCurrentPageData();
        }
    }

    public void onEventMainThread(DestroyEvent event) {
        reloadPage();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consume = true;
        int keyCode = event.getKeyCode();
        // Volume keys turn pages only on key-down while the volume setting is on, which is the
        // default, the speech close-time panel is not shown and auto-read is off. They close the
        // catalog and menu first; up means previous and down means next. Every other case goes to
        // the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                PrefsUtils.getBoolean(PAGE_TURNING_VOLUME_SETTING_KEY, true) &&
                (speakViewHolder == null || (speakViewHolder != null && !speakViewHolder.isCloseTimeIsShow())) &&
                !autoReader.isRunning()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    hideCatalog();
                    hideMenu();
                    readerView.turnToPreviousPage();
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    hideCatalog();
                    hideMenu();
                    readerView.turnToNextPage();
                    break;
                default:
                    consume = super.dispatchKeyEvent(event);
                    break;
            }
        } else {
            consume = super.dispatchKeyEvent(event);
        }
        return consume;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume key-up events always report handled, so they never reach the default onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public boolean isLoadingHidden() {
        // True when no dialog was ever created or it is not showing.
        return loadingDialog == null || !loadingDialog.isShowing();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = true;
        // Back is intercepted only while the speech close-time panel shows. With the speak menu
        // visible it hides the menu in speak mode and resumes reading otherwise. With the menu
        // hidden it pauses reading. In all three cases the key counts as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                speakViewHolder != null &&
                speakViewHolder.isCloseTimeIsShow()) {
            if (speakViewHolder.getLlSpeakMenue().getVisibility() == View.VISIBLE) {
                if (speakViewHolder.isSpeakMode()) {
                    speakViewHolder.hideSpeakMenue();
                } else {
                    SpeechPlayer.getInstance().resumeReading();
                }
            } else {
                SpeechPlayer.getInstance().pauseReading();
            }
        } else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    public void hideRedPacket() {
        // The view goes GONE before the slide from width minus its width to the screen width
        // starts.
        redPacketView.setVisibility(View.GONE);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ValueAnimator animator = createSlideAnimator(redPacketView, width - redPacketView
                .getWidth(), width);
        animator.start();
    }

    public void showRedPacket(ChapterPurchaseInfo.RedPacketInfo redPacket) {
        // Stores the packet for the click handler, makes the view visible, then slides it from the
        // screen's right edge to width minus its own width.
        redPacketInfo = redPacket;
        redPacketView.setVisibility(View.VISIBLE);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        ValueAnimator animator = createSlideAnimator(redPacketView, width, width - redPacketView
                .getWidth());
        animator.start();
    }

    private ValueAnimator createSlideAnimator(final View view, int start, int end) {
        // Moves the view's x from start to end over 200 ms; its y does not change.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                view.setX(value);
            }
        });
        return animator;
    }

    public void onEventMainThread(ShareIncomeHideEvent event) {
        if (shareIncomeLayout != null) {
            shareIncomeLayout.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(ReloadEvent event) {
        readerView.loadCurrentPageData();
    }

    public void showShareIncome(final ChapterPurchaseInfo.ShowIconInfo data) {
        long sharTime = PrefsUtils.getLong("read_have_share_income_time", 0L);
        // Shows the banner only when its showTimestamp is later than the stored one. Closing it
        // stores that timestamp, so the same banner never comes back and only a newer one shows.
        // The close button appears only when enableCancel is positive.
        if (data != null && data.showTimestamp > sharTime) {
            shareIncomeLayout.setVisibility(View.VISIBLE);
            if (data.enableCancel > 0) {
                closeShareView.setVisibility(View.VISIBLE);
            }else {
                closeShareView.setVisibility(View.GONE);
            }
            shareImageView.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushHelper.openSchema(ReaderActivity.this, data.schema);
                }
            });
            Sketch.with(this).a(data.pic, shareImageView).d().j();
            closeShareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareIncomeLayout.setVisibility(View.GONE);
                    PrefsUtils.putLong("read_have_share_income_time", data.showTimestamp);
                }
            });
        } else {
            shareIncomeLayout.setVisibility(View.GONE);
        }
    }

    public boolean showBottomAdGroup() {
        // Returns true only when this call made the group visible, and false when it was already
        // showing.
        boolean isShow = false;
        if (bottomAdViewGroup.getVisibility() != View.VISIBLE) {
            bottomAdViewGroup.setVisibility(View.VISIBLE);
            isShow = true;
        }
        return isShow;
    }

    private AQuery2 aquery;

    public void setAdCode(String advertiseCode) {
        // An empty code is ignored and the previous code is kept. When the ad group was hidden, it
        // is shown and the ad load is posted so it runs after layout measures the image view.
        if (TextUtils.isEmpty(advertiseCode)) {
            return;
        }
        adCode = advertiseCode;
        if (bottomAdViewGroup.getVisibility() != View.VISIBLE) {
            bottomAdViewGroup.setVisibility(View.VISIBLE);
            bottomAdViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    loadBottomAd();
                }
            });
        }
    }

    public void showAutoReadViews() {
        // Makes the download, speak and auto-read buttons visible together.
        downloadItem.setVisibility(View.VISIBLE);
        speakItem.setVisibility(View.VISIBLE);
        findViewById(R.id.menu_view_group_auto_read).setVisibility(View.VISIBLE);
    }

    private void loadBottomAd() {
        // Needs both a non-empty adCode and a visible ad group. The request is sized from the
        // image view's measured width and height, so it must run after layout.
        if (!TextUtils.isEmpty(adCode) && bottomAdViewGroup.getVisibility() == View.VISIBLE) {
            com.bytedance.sdk.openadsdk.a_2 adSlot = new com.bytedance.sdk.openadsdk.a_2.a_3()
                    .a(adCode)
                    .a(true)
                    .a(bottomAdImageView.getMeasuredWidth(), bottomAdImageView.getMeasuredHeight())
                    .a(1)
                    .a();
            com.bytedance.sdk.openadsdk.q.c_2 adListener = new com.bytedance.sdk.openadsdk.q.c_2() {
                @Override
                public void a(int i, String s) {
                }

                @Override
                public void a(List<y> list) {
                    // Uses only the first returned item and returns if its k() list is empty. The
                    // first element of that list whose d() is true is loaded into the image view.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    y ad = list.get(0);
                    if (ad.k() == null || ad.k().size() == 0) {
                        return;
                    }

                    for (int i = 0; i < ad.k().size(); i++) {
                        com.bytedance.sdk.openadsdk.ac image = ad.k().get(i);
                        if (image.d()) {
                            aquery.id(bottomAdImageView)
                                    .image(image.c());
                            break;
                        }
                    }

                    bottomAdTitleText.setText(ad.i_());
                    bottomAdDescText.setText(ad.j_());
                    List<View> clickViewList = new ArrayList<View>();
                    clickViewList.add(bottomAdViewGroup);
                    // The whole ad group is registered as the clickable view. The callback method
                    // b logs READER_BOTTOM_AD_CLICK, and the single-argument a logs
                    // READER_BOTTOM_AD_SHOW.
                    ad.a(bottomAdViewGroup, clickViewList, null, null, new ae.a_2() {
                        @Override
                        public void a(View view, ae ttNativeAd) {
                        }

                        @Override
                        public void b(View view, ae ttNativeAd) {
                            MobclickAgent.onEvent(ReaderActivity.this,"READER_BOTTOM_AD_CLICK");
                        }

                        @Override
                        public void a(ae ttNativeAd) {
                            MobclickAgent.onEvent(ReaderActivity.this,"READER_BOTTOM_AD_SHOW");
                        }
                    });
                }
            };
            com.bytedance.sdk.openadsdk.s.a().b(this).a(adSlot, adListener);
        }
    }
}
