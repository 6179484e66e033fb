/*
 * Shows system messages on two pages, a ViewPager of two fragments driven by a MagicIndicator tab
 * strip, each tab with its own red-dot badge. onCreate binds the views, reads badge state from
 * RedDotManager, installs the page listener, adapter and navigator, then clears the first tab's
 * badge because that page opens selected. Selecting a page clears its badge, refreshes that
 * fragment when a badge was showing, and logs an analytics event. The fragments list is shared by
 * the activity, the adapter and the listener, and the adapter swaps in the instances the
 * FragmentManager actually attaches.
 */
package com.prirenix.app000005.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.model.SearchHistory;
import com.prirenix.app000005.common.RedDotManager;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 系统消息页面
 */
public class SystemMesageActivity extends BaseActivity {


    /**
     * Title order must match the fragments list, because titles and fragments are both looked up
     * by position: 0 is messages, 1 is interaction.
     */
    private String[] tabTitles = new String[]{"消息", "互动"};
    private List<String> tabTitleList = Arrays.asList(tabTitles);
    private ArrayList<Fragment> fragments = new ArrayList<>();
    ImageView redDotMsg;
    ImageView redDotAct;

    /**
     * The fragments are built with the activity so the adapter and the page listener can index
     * them, and onPageSelected casts position 0 and 1 to these exact types.
     */
    public SystemMesageActivity() {
        fragments.add(new SystemMessageMessageFragment());
        fragments.add(new SystemMessageActFragment());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        // initViews must run before refreshRedDots, which dereferences redDotMsg and redDotAct and
        // would throw while they are still null.
        initViews();
        refreshRedDots();
        ViewPager viewPager = findViewById(R.id.pager_system_message);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // The fragment is refreshed only when its badge was visible, but the analytics event
            // fires on every selection of the page.
            @Override
            public void onPageSelected(int i) {
                // 切换到页签时若有红点则清除并刷新对应页面
                if (i == 0) {
                    if (redDotMsg.getVisibility() == View.VISIBLE) {
                        redDotMsg.setVisibility(View.GONE);
                        // Tells RedDotManager to dismiss the message badge, so a later
                        // refreshRedDots also reports it as cleared.
                        RedDotManager.INSTANCE.dismissReddotByTime(RedDotManager.InsideRedDotType.getMineSysMsg());
                        ((SystemMessageMessageFragment) fragments.get(0)).onRefresh();
                    }
                    MobclickAgent.onEvent(SystemMesageActivity.this, "MINE_SYS_MSG_MSG");
                } else if (i == 1) {
                    if (redDotAct.getVisibility() == View.VISIBLE) {
                        redDotAct.setVisibility(View.GONE);
                        RedDotManager.INSTANCE.dismissReddotByTime(RedDotManager.InsideRedDotType.getMineSysAct());
                        ((SystemMessageActFragment) fragments.get(1)).onRefresh();
                    }
                    MobclickAgent.onEvent(SystemMesageActivity.this, "MINE_SYS_MSG_ACT");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The listener is added before the adapter is set, so no page selection after this point
        // goes unhandled.
        viewPager.setAdapter(new SystemMessagePagerAdapter(getSupportFragmentManager()));
        MagicIndicator magicIndicator = findViewById(R.id.tab_layout_system_message);
        magicIndicator.setBackgroundResource(R.drawable.bg_mine_account_tab);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the strip's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // tabTitleList is never null here, so the count is always 2.
                return tabTitleList == null ? 0 : tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(tabTitleList.get(index));
                // Converts 14 dp to pixels before passing it as the text size.
                clipPagerTitleView.setTextSize(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 14));
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.c_666666));
                clipPagerTitleView.setClipColor(getResources().getColor(R.color.c_ffffff));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, which then runs onPageSelected like a
                        // swipe does.
                        viewPager.setCurrentItem(index);
                    }
                });

                return clipPagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float strokeWith = net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 0.5);
                // The pill fills the tab height minus a stroke gap at top and bottom; for example,
                // with strokeWith 1 px and a 30 px tab height, lineHeight is 28 px, the radius 14
                // px and the offset 1 px.
                float lineHeight = context.getResources().getDimension(R.dimen.system_message_tabs_height) - 2 * strokeWith;
                indicator.setLineHeight(lineHeight);
                indicator.setRoundRadius(lineHeight / 2);
                indicator.setYOffset(strokeWith);
                indicator.setColors(getResources().getColor(R.color.c_1882ff));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab highlight and the title clip colours in step with pager scrolling and
        // selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);
        // Page 0 starts selected without a selection change, so its badge is cleared by hand here,
        // though its fragment is not refreshed.
        redDotMsg.setVisibility(View.GONE);
        RedDotManager.INSTANCE.dismissReddotByTime(RedDotManager.InsideRedDotType.getMineSysMsg());
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Greenrobot EventBus delivers SearchHistory posts to this method on the main thread; each one
     * re-reads both badges.
     */
    public void onEventMainThread(SearchHistory request) {
        refreshRedDots();
    }

    /**
     * Each badge is shown exactly when RedDotManager reports it as pending, so this can also hide
     * a badge that was visible.
     */
    private void refreshRedDots() {
        if (RedDotManager.INSTANCE.isReddot(RedDotManager.InsideRedDotType.getMineSysMsg())) {
            redDotMsg.setVisibility(View.VISIBLE);
        } else {
            redDotMsg.setVisibility(View.GONE);
        }
        if (RedDotManager.INSTANCE.isReddot(RedDotManager.InsideRedDotType.getMineSysAct())) {
            redDotAct.setVisibility(View.VISIBLE);
        } else {
            redDotAct.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // The title bar's left button closes the screen.
        View left = findViewById(com.prirenix.app000005.R.id.common_title_bar_left_button);
        left.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_sys_msg_msg)).setText(tabTitleList.get(0));
        ((TextView) findViewById(R.id.tv_sys_msg_act)).setText(tabTitleList.get(1));
        // These two badge views are what onPageSelected and refreshRedDots toggle.
        redDotMsg = findViewById(R.id.iv_sys_msg_red_dot_msg);
        redDotAct = findViewById(R.id.iv_sys_msg_red_dot_act);

    }


    /**
     * Serves pages straight from the shared fragments list, so the page count follows its size.
     */
    private class SystemMessagePagerAdapter extends FragmentPagerAdapter {

        public SystemMessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * After a recreate, the FragmentManager can hand back an already attached fragment instead
         * of calling getItem; writing it back into the list makes onPageSelected refresh the
         * fragment that is on screen, not a detached copy.
         */
        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }
    }
}
