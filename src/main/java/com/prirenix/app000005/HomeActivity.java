/*
 * Hosts the five-tab main screen. Checking any tab button runs onCheckedChanged, which swaps the
 * visible fragment through showFragment, clears that tab's text badge and red dot, and logs an
 * analytics event. onCreate wires the tabs, picks the starting tab from AppConfig, and registers
 * for sticky EventBus events, so events posted earlier arrive right after registration; the
 * SchemeUrl that SplashActivity posts is one of these. The onEventMainThread handlers react on the
 * main thread to login, tab switch, red dot, badge, config and scheme events. The guide popup
 * queue runs through GuideLauncher only when the launching intent allows it.
 */
package com.prirenix.app000005;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.account.bean.LoginSuccessEvent;
import com.prirenix.app000005.account.bean.TabSwitchEvent;
import com.prirenix.app000005.active.PrivacyNoticeActivity;
import com.prirenix.app000005.bookshelf.BookShelfFragment;
import com.prirenix.app000005.common.ActivityHolder;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.CommentRequest;
import com.prirenix.app000005.common.RedDotManager;
import com.prirenix.app000005.common.guide.ActivityQueueItem;
import com.prirenix.app000005.common.guide.GuideLauncher;
import com.prirenix.app000005.common.guide.items.EmptyGuideRule;
import com.prirenix.app000005.common.guide.items.FreshSignGuide;
import com.prirenix.app000005.common.guide.items.GoodBookGuide;
import com.prirenix.app000005.common.guide.items.OldUserGuide;
import com.prirenix.app000005.common.guide.items.PrivacyNoticeGuide;
import com.prirenix.app000005.common.guide.items.ReadScheduleGuide;
import com.prirenix.app000005.common.guide.items.RedPackageGuide;
import com.prirenix.app000005.common.guide.items.RequestAuthorizationGuide;
import com.prirenix.app000005.common.guide.items.UpdateGiftGuide;
import com.prirenix.app000005.common.location.LocationCache;
import com.prirenix.app000005.common.model.AppConfigUpdatedEvent;
import com.prirenix.app000005.common.model.HomeConfig;
import com.prirenix.app000005.common.model.HomeTagHolder;
import com.prirenix.app000005.common.model.SearchHistory;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.essence.EssenceFragment;
import com.prirenix.app000005.find.fragment.FindFragment;
import com.prirenix.app000005.personalcenter.MineFragment;
import com.prirenix.app000005.recommed.RecommendFragment;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.callback.HttpCallback2;

/**
 * <p/>
 * the class is for home page
 */
public class HomeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra read in onCreate, and true when absent; when false, no path in this class shows
     * the guide queue.
     */
    public static final String PARAM_KEY_HANDLE_POPUP = "PARAM_KEY_HANDLE_POPUP";

    /**
     * Indices into fragmentClasses and fragments, so their order must match those arrays;
     * selectTab and onCheckedChanged use the same numbering.
     */
    public static final int BOOKSHELF_POS = 0;
    public static final int ESSENCE_POS = 1;
    public static final int RECOMMEND_POS = 2;
    public static final int DISCOVERY_POS = 3;
    public static final int MINE_POS = 4;
    /**
     * API 19 and later; gates the status bar height lookup and the bookshelf's chance to handle
     * back.
     */
    public static final Boolean IS_KITKAT_OR_LATER =  Build.VERSION.SDK_INT>=19;
    private boolean handlePopup;

    /**
     * Milliseconds the SchemeUrl handler waits before opening the scheme.
     */
    private int defaultDelay=200;

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

    /**
     * the array contains fragments' class
     */
    private Class[] fragmentClasses = {BookShelfFragment.class, EssenceFragment.class,
            RecommendFragment.class, FindFragment.class, MineFragment.class};
    /**
     * the array to hold all fragment
     */
    private Fragment[] fragments = new Fragment[fragmentClasses.length];
    public static long sStartTime = 0;
    /**
     * last pressed time
     */
    private long lastBackPressedTime;
    /**
     * Red dots on the mine and discovery tabs; shown from RedDotManager state and hidden when
     * their tab is opened.
     */
    private ImageView mineRedDot;
    private ImageView findRedDot;
    /**
     * Text badges over each tab; a visible badge carries its HomeConfig.BottomIcon as the view
     * tag, which dismissTag reads back.
     */
    private TextView bookshelfTag;
    private TextView selectionTag;
    private TextView recommendTag;
    private TextView discoveryTag;
    private TextView mineTag;

    /**
     * Cleared by the first check of the selection tab, which onCreate makes for most starting
     * tabs, so that check is not reported to analytics.
     */
    private boolean firstSelection = true;

    /**
     * initial the activity
     *
     * @param savedInstanceState the pre saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true, so a plain launch handles popups.
        handlePopup = getIntent().getBooleanExtra(PARAM_KEY_HANDLE_POPUP, true);
        
        int statusBarHeight = 0;
        Boolean mTintManagerNeeded=false;
        View statusbar=null;
        // Looks up the platform status_bar_height dimension by name; statusBarHeight stays 0 below
        // API 19 or when the resource is not found.
        if (IS_KITKAT_OR_LATER) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        setContentView(R.layout.home_activity);
        if (IS_KITKAT_OR_LATER && mTintManagerNeeded) {
            ((RelativeLayout) findViewById(R.id.main_content_view).getParent()).addView(statusbar, ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        }

        setDefaultStyleEnabled(false);
        mineRedDot = findViewById(R.id.iv_mine_tab_reddot);
        findRedDot = findViewById(R.id.iv_find_tab_reddot);
        bookshelfTag = findViewById(R.id.tv_tag_1);
        selectionTag = findViewById(R.id.tv_tag_2);
        recommendTag = findViewById(R.id.tv_tag_3);
        discoveryTag = findViewById(R.id.tv_tag_4);
        mineTag = findViewById(R.id.tv_tag_5);

        CompoundButton bookshelfTab = findViewById(R.id.bookshelf_tab);
        CompoundButton selectionTab = findViewById(R.id.selection_tab);
        CompoundButton recommendTab = findViewById(R.id.recommend_tab);
        CompoundButton discoveryTab = findViewById(R.id.discovery_tab);
        CompoundButton mineTab = findViewById(R.id.mine_tab);
        // One listener serves all five tabs; onCheckedChanged tells them apart by view id.
        bookshelfTab.setOnCheckedChangeListener(this);
        selectionTab.setOnCheckedChangeListener(this);
        recommendTab.setOnCheckedChangeListener(this);
        discoveryTab.setOnCheckedChangeListener(this);
        mineTab.setOnCheckedChangeListener(this);

        // Shows or hides the recommend tab by hasNewVersion, the same test the "recommend" case
        // below uses to fall back to the selection tab.
        updateRecommendTabVisibility();

        // The string from getShareText names the starting tab, and unknown values fall to
        // selection. setChecked calls onCheckedChanged straight away if the tab was not already
        // checked, so the first fragment is created here.
        String tabStr = AppConfig.getInstance().getShareText();
        switch (tabStr) {
            case "bookshelf":
                bookshelfTab.setChecked(true);
                break;
            case "selection":
                selectionTab.setChecked(true);
                break;
            case "recommend":
                if (AppConfig.getInstance().hasNewVersion()) {
                    recommendTab.setChecked(true);
                } else {
                    selectionTab.setChecked(true);
                }
                break;
            case "discovery":
                discoveryTab.setChecked(true);
                break;
            case "mine":
                mineTab.setChecked(true);
                break;
            default:
                selectionTab.setChecked(true);
                break;
        }

        showMineRedDotIfNeeded();
        showFindRedDotIfNeeded();
        // registerSticky delivers the latest sticky event of each handled type at once, such as a
        // SchemeUrl posted by SplashActivity before this activity existed.
        EventBus.getDefault().registerSticky(this);

        // The Handler is created on the main thread, so LocationCache.init runs there 3000 ms
        // after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LocationCache.init();
            }
        }, 3000);

        pushSchemaIfNeeded();
        PrivacyNoticeGuide privacyNoticeClassItem=new PrivacyNoticeGuide();
        // While the privacy notice still has to be shown, it opens instead of the guide queue; the
        // queue can still start later from the EmptyGuideRule or login handlers.
        if(privacyNoticeClassItem.shouldShow()) {
            Intent intent = new Intent(this, PrivacyNoticeActivity.class);
            startActivity(intent);
        }else{
            showPopupIfNeeded();
        }

        com.huawei.android.hms.agent.a_2.a(this);
        // SplashActivity reads this key with a default of true and shows its image only when it is
        // false, so that image is skipped until this screen has opened once.
        PrefsUtils.putBoolean("is_first_login", false);
    }

    /**
     * Runs from onCreate and on every AppConfigUpdatedEvent, and always hides or shows the tab and
     * v_recommend_tab together.
     */
    private void updateRecommendTabVisibility() {
        if (AppConfig.getInstance().hasNewVersion()) {
            findViewById(R.id.recommend_tab).setVisibility(View.VISIBLE);
            findViewById(R.id.v_recommend_tab).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.recommend_tab).setVisibility(View.GONE);
            findViewById(R.id.v_recommend_tab).setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否有推送push，需要去跳转
     */
    private void pushSchemaIfNeeded() {
        // The is_show_tuijian flag lets the configured scheme open at most once. It is set only
        // after a non-empty scheme is opened, so an empty value leaves it unset for the next
        // launch.
        if (!PrefsUtils.getBoolean("is_show_tuijian", false)) {
            String scheame = AppConfig.getInstance().getShareDesc();
            if (!TextUtils.isEmpty(scheame)) {
                PushHelper.openSchema(this, scheame);
                PrefsUtils.putBoolean("is_show_tuijian", true);
            }
        }
    }

    /**
     * Only ever shows the dot; onCheckedChanged hides it when the mine tab is opened.
     */
    private void showMineRedDotIfNeeded() {
        if (RedDotManager.INSTANCE.isReddot(RedDotManager.OutsideRedDotType.getMineTabReddot())) {
            mineRedDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only ever shows the dot; onCheckedChanged hides it when the discovery tab is opened.
     */
    private void showFindRedDotIfNeeded() {
        if (RedDotManager.INSTANCE.isReddot(RedDotManager.OutsideRedDotType.getDiscoveryTabReddot())) {
            findRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Calls with isChecked false are ignored, so only a tab becoming checked switches content.
        if (!isChecked) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.bookshelf_tab://书架
                showFragment(BOOKSHELF_POS);
                dismissTag(bookshelfTag);
                MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_BOOKSHELF");
                break;
            case R.id.selection_tab://精选
                showFragment(ESSENCE_POS);
                dismissTag(selectionTag);
                if (firstSelection) {
                    // the initial selection on startup is not reported
                    firstSelection = false;
                } else {
                    MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_ESSENCE");
                }
                break;
            case R.id.recommend_tab://推荐
                showFragment(RECOMMEND_POS);
                dismissTag(recommendTag);
                MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_RECOMMEND");
                break;
            case R.id.discovery_tab://发现
                showFragment(DISCOVERY_POS);
                dismissTag(discoveryTag);
                // The dot's visibility serves as its pending state. RedDotManager is told only
                // while the dot shows, and hiding it stops a second visit from reporting again.
                if (findRedDot.getVisibility() == View.VISIBLE) {
                    RedDotManager.INSTANCE.dismissReddotByTime(RedDotManager.OutsideRedDotType.getDiscoveryTabReddot());
                    findRedDot.setVisibility(View.GONE);
                }
                MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_DISCOVERY");
                break;
            case R.id.mine_tab://我的
                showFragment(MINE_POS);
                dismissTag(mineTag);
                // Same handling as the discovery dot, applied to the mine tab.
                if (mineRedDot.getVisibility() == View.VISIBLE) {
                    RedDotManager.INSTANCE.dismissReddotByTime(RedDotManager.OutsideRedDotType.getMineTabReddot());
                    mineRedDot.setVisibility(View.GONE);
                }
                MobclickAgent.onEvent(HomeActivity.this, "HOME_PAGE_MINE");
                break;
            default:
                break;
        }
    }

    /**
     * Hides every existing fragment, then adds the one at pos on first use or shows it otherwise,
     * all in one transaction. For example, opening pos 3 the first time adds a new FindFragment,
     * and later visits only call show. Fragments are built by reflection, so each class needs a
     * public no-argument constructor; if creation throws, fragments[pos] stays null and all
     * fragments stay hidden.
     */
    private void showFragment(int pos) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        if (fragments[pos] == null) {
            try {
                fragments[pos] = (Fragment) fragmentClasses[pos].newInstance();
                transaction.add(R.id.main_content_view, fragments[pos]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            transaction.show(fragments[pos]);
        }
        // commitAllowingStateLoss does not throw when state has already been saved, but then this
        // change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null slots are fragments not created yet and are skipped.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
    }

    /**
     * clears picasso's pending deferred requests through reflection,
     * so that they no longer hold references to their targets
     */
    private void clearPicassoCache() {
        Picasso picasso = ImageLoader.getPicasso();
        try {
            // The private field is looked up by name; if the library has no such field, the
            // exception is caught and nothing is cleared.
            Field mTargetToDeferredRequestCreator = picasso.getClass()
                    .getDeclaredField("targetToDeferredRequestCreator");
            mTargetToDeferredRequestCreator.setAccessible(true);
            Map targetToDeferredRequestCreator = (Map) mTargetToDeferredRequestCreator.get(picasso);
            targetToDeferredRequestCreator.clear();
            mTargetToDeferredRequestCreator.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * release resources when the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearPicassoCache();
        // Unregistering stops EventBus from holding and calling this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Checking the button goes through onCheckedChanged, so the fragment switch, badge dismissal
     * and analytics run as they do for a tap. An index without a case, or a tab that is already
     * checked, changes nothing.
     */
    public void selectTab(int tabIndex) {
        switch (tabIndex) {
            case BOOKSHELF_POS:
                ((CompoundButton) findViewById(R.id.bookshelf_tab)).setChecked(true);
                break;
            case ESSENCE_POS:
                ((CompoundButton) findViewById(R.id.selection_tab)).setChecked(true);
                break;
            case DISCOVERY_POS:
                ((CompoundButton) findViewById(R.id.discovery_tab)).setChecked(true);
                break;
            case MINE_POS:
                ((CompoundButton) findViewById(R.id.mine_tab)).setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
    	 // Below API 19 the bookshelf is not asked; otherwise a true result from handleBackPressed
    	 // consumes the press.
    	 if (IS_KITKAT_OR_LATER && fragments[BOOKSHELF_POS] != null && fragments[BOOKSHELF_POS] instanceof BookShelfFragment) {
             // the bookshelf may consume the back press first
             if(((BookShelfFragment)fragments[BOOKSHELF_POS]).handleBackPressed()) {
                 return;
             }
         }
         // Two presses within 3000 ms exit. A press at t=10000 stores the time and shows a toast;
         // a press at t=12500 gives 2500 < 3000 and calls exitApp. lastBackPressedTime starts at
         // 0, so the first press only shows the toast.
         long currentBackPressedTime = System.currentTimeMillis();
         if (currentBackPressedTime - lastBackPressedTime < 3000L) {
             ActivityHolder.exitApp((Context) this);
         } else {
             lastBackPressedTime = currentBackPressedTime;
             ToastUtils.show("再按一次退出程序");
         }
    }

    /**
     * Stores the read schedule in ReadScheduleGuide's static field before any queue is built. The
     * guide queue runs only after the user config request completes, and only when popups are
     * allowed; getFindConfig starts at once, not after that refresh.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        if (event.loginResult != null) {
            ReadScheduleGuide.schedule = event.loginResult.readSchedule;
        }
        CommentRequest.refreshUserConfig(new HttpCallback2() {
            @Override
            public void onComplete() {
                if (handlePopup) {
                    GuideLauncher.showQueue(HomeActivity.this,
                            homeGuides());
                }
            }
        });

        CommentRequest.getFindConfig();
    }

    /**
     * Lets other code switch tabs by posting a TabSwitchEvent.
     */
    public void onEventMainThread(TabSwitchEvent event) {
        selectTab(event.tabIndex);
    }

    /**
     * Re-checks only the dots whose type ids appear in searchHistoryIds; this handler can show
     * dots but never hides them.
     */
    public void onEventMainThread(SearchHistory searchHistory) {
        if (searchHistory.searchHistoryIds.contains(RedDotManager.OutsideRedDotType.getMineTabReddot())) {
            showMineRedDotIfNeeded();
        }
        if (searchHistory.searchHistoryIds.contains(RedDotManager.OutsideRedDotType.getDiscoveryTabReddot())) {
            showFindRedDotIfNeeded();
        }
    }

    public void onEventMainThread(HomeTagHolder holder) {
        showHomeTags(holder.homeTagList);
    }

    /**
     * Another trigger for the guide queue, subject to handlePopup like the others.
     */
    public void onEventMainThread(EmptyGuideRule event) {
        showPopupIfNeeded();
    }

    private void showPopupIfNeeded() {
        if (handlePopup) {
            GuideLauncher.showQueue(this,
                    homeGuides());
        }
    }

    /**
     * The guides Home runs, in order; each shows as often as its own rule allows.
     */
    private static ActivityQueueItem[] homeGuides() {
        // Builds a new array on each call, so every run of the queue gets fresh guide instances;
        // PrivacyNoticeGuide leads, the same check onCreate makes before opening
        // PrivacyNoticeActivity.
        return new ActivityQueueItem[]{new PrivacyNoticeGuide(), new FreshSignGuide(), new RedPackageGuide(),
                new ReadScheduleGuide(), new UpdateGiftGuide(), new OldUserGuide(), new GoodBookGuide(),
                new RequestAuthorizationGuide()};
    }

    /**
     * Stores the badge's timestamp under home_tag_<id> and hides it, so showTag skips that badge
     * until a newer timestamp arrives. A view with no tag set is left alone.
     */
    private void dismissTag(TextView tvTag) {
        if (tvTag.getTag() != null) {
            HomeConfig.BottomIcon homeTag = (HomeConfig.BottomIcon) tvTag.getTag();
            PrefsUtils.putLong("home_tag_" + homeTag.id, homeTag.timestamp);
            tvTag.setVisibility(View.GONE);
            tvTag.setTag(null);
        }
    }

    private void showTag(TextView tvTag, HomeConfig.BottomIcon homeTag) {
        // Example: id "mine" with timestamp 500 and nothing stored (read as 0) shows. After
        // dismissTag stores 500, the same badge fails 500 > 500, while a later timestamp of 600
        // shows again.
        if (homeTag.timestamp > PrefsUtils.getLong("home_tag_" + homeTag.id, 0L)) {
            tvTag.setText(homeTag.text);
            tvTag.setTag(homeTag);
            tvTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps each server badge id to its tab's view, and ids without a case are ignored. A later
     * entry with the same id can replace the earlier text if it passes showTag's check.
     */
    private void showHomeTags(ArrayList<HomeConfig.BottomIcon> tags) {
        for (HomeConfig.BottomIcon homeTag : tags) {
            switch (homeTag.id) {
                case "book_shelf":
                    showTag(bookshelfTag, homeTag);
                    break;
                case "featured":
                    showTag(selectionTag, homeTag);

                    break;
                case "recommend":
                    showTag(recommendTag, homeTag);

                    break;
                case "discovery":
                    showTag(discoveryTag, homeTag);

                    break;
                case "mine":
                    showTag(mineTag, homeTag);

                    break;
            }
        }
    }


    /**
     * Waits defaultDelay ms, opens the decoded scheme, then removes the sticky event so a later
     * registerSticky does not open it again.
     */
    public void onEventMainThread(final SchemeUrl event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PushHelper.openSchema(HomeActivity.this, event.decode());
                EventBus.getDefault().removeStickyEvent(event);
            }
        }, defaultDelay);
    }

    /**
     * Keeps the recommend tab in line with hasNewVersion after config changes; the selected tab
     * stays the same.
     */
    public void onEventMainThread(AppConfigUpdatedEvent event) {
        updateRecommendTabVisibility();
    }
}
