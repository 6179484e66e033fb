/*
 * Shows financial records in three tabs (charge, gift, purchase history) inside a ViewPager kept
 * in step with a MagicIndicator tab strip. The intent extra "pos" picks the starting tab. The
 * extra "key" is handed only to the fragment at that position: pos 1 sends it to the gift tab, pos
 * 2 to the purchase-history tab. Both views are found lazily through ViewBinder delegates keyed by
 * the entries of propertyRefs. onCreate fills the fragments array before attaching the adapter,
 * because the adapter reads that array on every call.
 */
package com.prirenix.app000005.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ViewBinder;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 财务记录页，分为充值、赠送、消费记录三个标签
 */
public final class MineAccountFinancialRecordActivity extends BaseActivity {
  // property references passed to the view delegates
  static final KProperty[] propertyRefs = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MineAccountFinancialRecordActivity.class), "viewPager", "getViewPager()Landroid/support/v4/view/ViewPager;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MineAccountFinancialRecordActivity.class), "magicIndicator", "getMagicIndicator()Lnet/lucode/hackware/magicindicator/MagicIndicator;"))};
  /**
   * Null until onCreate stores three fragments. ViewPagerAdapter dereferences it, so the adapter
   * must not be used before then.
   */
  @Nullable
  private Fragment[] fragments;
  /**
   * Index of the tab to open, read from the "pos" extra. Stays 0 when there are no extras.
   */
  private int pos;
  /**
   * Finds the ViewPager by id when first read. getViewPager pairs it with propertyRefs[0].
   */
  @NotNull
  private final kotlin.properties.ReadOnlyProperty viewPagerDelegate = ViewBinder.bindView(this, R.id.vp_mine_account_financial_recort);
  /**
   * Tab strip delegate, paired with propertyRefs[1] in getMagicIndicator.
   */
  @NotNull
  private final kotlin.properties.ReadOnlyProperty magicIndicatorDelegate = ViewBinder.bindView(this, R.id.tab_layout_mine_account_financial_recort);
  /**
   * The order must match the fragments array. The length of this array sets the tab count in the
   * navigator adapter.
   */
  @NotNull
  private final String[] pageTitles = {"充值", "赠送", "消费记录"};
  /**
   * Filled only when pos is 1, then passed to GiftListFragment.
   */
  @NotNull
  private String key1 = "";
  /**
   * Filled only when pos is 2, then passed to MineAccountPurchaseHistoryFragment.
   */
  @NotNull
  private String key2 = "";

  @Nullable
  public final Fragment[] getFragments() {
    return this.fragments;
  }

  public final void setFragments(@Nullable Fragment[] fragments) {
    this.fragments = fragments;
  }

  @NotNull
  public final String[] getPageTitles() {
    return this.pageTitles;
  }

  public final int getPos() {
    return this.pos;
  }

  public final void setPos(int pos) {
    this.pos = pos;
  }

  @NotNull
  public final String getKey1() {
    return this.key1;
  }

  public final void setKey1(@NotNull String key1) {
    this.key1 = key1;
  }

  @NotNull
  public final String getKey2() {
    return this.key2;
  }

  public final void setKey2(@NotNull String key2) {
    this.key2 = key2;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_mine_account_financial_record);
    Intent intent = this.getIntent();
    // Example: pos=2 with key "abc" sets key2 to "abc" and leaves key1 empty. With no extras, pos
    // stays 0 and both keys stay empty.
    if(intent.getExtras() != null) {
      this.pos = intent.getExtras().getInt("pos", 0);
      if(this.pos == 1) {
        this.key1 = intent.getExtras().getString("key", "");
      } else if(this.pos == 2) {
        this.key2 = intent.getExtras().getString("key", "");
      }
    }

    TextView titleText = this.findViewById(R.id.common_title_bar_title_text_view);
    TextView titleRight = this.findViewById(R.id.common_title_bar_right_text_view);
    if(titleText != null) {
      titleText.setText("财务记录");
    }

    if(titleRight != null) {
      titleRight.setText("去充值");
    }

    if(titleRight != null) {
      titleRight.setVisibility(View.VISIBLE);
    }

    titleRight.setOnClickListener(new OnNoRepeatClickListener() {
      @Override
      public void onNoRepeatClick(@Nullable View v) {
        // Opens the recharge web shell with no extra parameters.
        SessionManager.getInstance().openWebshell(MineAccountFinancialRecordActivity.this, new Pair[0]);
      }
    });
    this.findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        MineAccountFinancialRecordActivity.this.finish();
      }
    });
    // Index 0 is charge, 1 is gift and 2 is purchase history, matching pageTitles. Each keyed
    // fragment receives its key at construction.
    Fragment[] fragmentList = new Fragment[3];
    fragmentList[0] = new ChargeListFragment();
    String key = this.key1;
    fragmentList[1] = new GiftListFragment(key);
    key = this.key2;
    fragmentList[2] = new MineAccountPurchaseHistoryFragment(key);
    this.fragments = fragmentList;
    FragmentManager fragmentManager = this.getSupportFragmentManager();
    FragmentPagerAdapter pagerAdapter = new ViewPagerAdapter(fragmentManager);
    this.getViewPager().setAdapter(pagerAdapter);
    // With three pages, a limit of 2 keeps every page within reach of any current page. Once
    // created, no tab's fragment view is torn down when switching.
    this.getViewPager().setOffscreenPageLimit(2);
    this.getMagicIndicator().setBackgroundResource(R.drawable.round_indicator_bg_red);
    CommonNavigator commonNavigator = new CommonNavigator(this);
    // Adjust mode makes the titles share the strip's width instead of scrolling.
    commonNavigator.setAdjustMode(true);
    commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        return MineAccountFinancialRecordActivity.this.getPageTitles().length;
      }

      @Override
      @NotNull
      public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(@NotNull final Context context, final int index) {
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        titleView.setText(MineAccountFinancialRecordActivity.this.getPageTitles()[index]);
        // 18dp is converted to pixels for the left and right padding.
        int padding = UIUtil.dip2px(context, 18.0D);
        titleView.setPadding(padding, 0, padding, 0);
        // The size is given in pixels, so 14dp is converted first.
        titleView.setTextSize(UIUtil.dip2px(context, 14.0D));
        titleView.setTextColor(MineAccountFinancialRecordActivity.this.getResources().getColor(R.color.c_666666));
        // Text is drawn grey normally and white where the sliding indicator covers it.
        titleView.setClipColor(MineAccountFinancialRecordActivity.this.getResources().getColor(R.color.c_ffffff));
        titleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            MineAccountFinancialRecordActivity.this.getViewPager().setCurrentItem(index);
          }
        });
        return titleView;
      }

      @Override
      @NotNull
      public IPagerIndicator getIndicator(@NotNull Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // The indicator is as tall as the title row, and its radius is half the height, which
        // gives a pill shape. At density 2, that is 48px high with a 24px radius.
        float lineHeight = UIUtil.dip2px(context, 24.0D);
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(lineHeight / 2);
        indicator.setYOffset(UIUtil.dip2px(context, 1.0D));
        indicator.setColors(MineAccountFinancialRecordActivity.this.getResources().getColor(R.color.c_1882ff));
        return indicator;
      }
    });
    this.getMagicIndicator().setNavigator(commonNavigator);
    // Binding makes the indicator follow page scrolls and selection.
    net.lucode.hackware.magicindicator.ViewPagerHelper.bind(this.getMagicIndicator(), this.getViewPager());
    // This runs after binding, so the indicator moves to the starting tab too.
    this.getViewPager().setCurrentItem(this.pos);
  }

  @NotNull
  public final ViewPager getViewPager() {
    // Resolves the view through the delegate on each call, using the matching property reference.
    return (ViewPager)this.viewPagerDelegate.getValue(this, propertyRefs[0]);
  }

  @NotNull
  public final MagicIndicator getMagicIndicator() {
    return (MagicIndicator)this.magicIndicatorDelegate.getValue(this, propertyRefs[1]);
  }

  /**
   * Reads the activity's fragments and titles on every call rather than copying them. Changing
   * either array changes what the pager shows.
   */
  private final class ViewPagerAdapter extends FragmentPagerAdapter {
    @Override
    @NotNull
    public Fragment getItem(int position) {
      Fragment[] fragmentList = MineAccountFinancialRecordActivity.this.getFragments();
      // position ranges from 0 to getCount() - 1, which is 0 to 2 here.
      return fragmentList[position];
    }

    @Override
    public int getCount() {
      Fragment[] fragmentList = MineAccountFinancialRecordActivity.this.getFragments();
      return fragmentList.length;
    }

    @Override
    @NotNull
    public CharSequence getPageTitle(int position) {
      return MineAccountFinancialRecordActivity.this.getPageTitles()[position];
    }

    public ViewPagerAdapter(@NotNull FragmentManager fm) {
      super(fm);
    }
  }
}
