/*
 * Runs the sharing-income screen. onCreate loads the layout, sizes the banner, wires the click
 * handlers, registers the activity with the presenter and asks the presenter for data. The
 * presenter reports back through showData. showData stores the bean in shareInComeBean, fills the
 * text views and rebuilds the book list inside llShareBook. The rule link reads ruleUrl from
 * whichever bean is stored when it is tapped. Every view is reached through a ViewBinder delegate,
 * and each delegate's getter pairs it with the KProperty at the same index in
 * $$delegatedProperties, so both lists must keep the same order.
 */
package com.prirenix.app000005.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.ViewBinder;
import com.prirenix.app000005.personalcenter.bean.ShareInComeBean;
import com.prirenix.app000005.personalcenter.impl.ShareInComePresenter;
import com.prirenix.app000005.personalcenter.viewinterface.ShareInComeView;
import com.prirenix.app000005.widget.BookShareView;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

/**
 * Implements ShareInComeView so the presenter can hand loaded data to showData.
 */
public final class ShareIncomeActivity extends com.prirenix.app000005.common.uibase.BaseActivity implements com.prirenix.app000005.personalcenter.viewinterface.ShareInComeView {
    // Properties passed to the view-binding delegates, in the order of the getters below
    static final KProperty[] $$delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "ivBg", "getIvBg()Landroid/widget/ImageView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvShareIncome", "getTvShareIncome()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvGetMoney", "getTvGetMoney()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvUnit", "getTvUnit()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvExcess", "getTvExcess()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvNowIncome", "getTvNowIncome()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvWeekIncome", "getTvWeekIncome()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvNowAreaRanking", "getTvNowAreaRanking()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvWeekAreaRanking", "getTvWeekAreaRanking()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "llShareBook", "getLlShareBook()Landroid/widget/LinearLayout;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "llInvite", "getLlInvite()Landroid/widget/LinearLayout;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvRedInvite", "getTvRedInvite()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "llRanking", "getLlRanking()Landroid/widget/LinearLayout;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "ivBack", "getIvBack()Landroid/widget/ImageView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvTitle", "getTvTitle()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareIncomeActivity.class), "tvRightText", "getTvRightText()Landroid/widget/TextView;"))
    };
    /**
     * Each delegate below is read by the getter of the same name, using the KProperty at the
     * matching index (ivBg uses 0, tvRightText uses 15). To add a view, insert it in the
     * delegates, the array and the getters at the same position.
     */
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty ivBg$delegate = ViewBinder.bindView(this, R.id.iv_bg);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty tvShareIncome$delegate = ViewBinder.bindView(this, R.id.tv_share_income);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty tvGetMoney$delegate = ViewBinder.bindView(this, R.id.tv_get_money);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty tvUnit$delegate = ViewBinder.bindView(this, R.id.tv_unit);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty tvExcess$delegate = ViewBinder.bindView(this, R.id.tv_excess);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty tvNowIncome$delegate = ViewBinder.bindView(this, R.id.tv_now_income);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty tvWeekIncome$delegate = ViewBinder.bindView(this, R.id.tv_week_income);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty tvNowAreaRanking$delegate = ViewBinder.bindView(this, R.id.tv_now_area_ranking);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty tvWeekAreaRanking$delegate = ViewBinder.bindView(this, R.id.tv_week_area_ranking);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty llShareBook$delegate = ViewBinder.bindView(this, R.id.ll_share_book);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty llInvite$delegate = ViewBinder.bindView(this, R.id.ll_invite);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty tvRedInvite$delegate = ViewBinder.bindView(this, R.id.tv_red_invite);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty llRanking$delegate = ViewBinder.bindView(this, R.id.ll_ranking);
    /**
     * The last three delegates bind the shared title bar's left button, title text and right-hand
     * text.
     */
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty ivBack$delegate = ViewBinder.bindView(this, R.id.common_title_bar_left_button);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty tvTitle$delegate = ViewBinder.bindView(this, R.id.common_title_bar_title_text_view);
    @org.jetbrains.annotations.NotNull()
    private final ReadOnlyProperty tvRightText$delegate = ViewBinder.bindView(this, R.id.common_title_bar_right_text_view);
    /**
     * Starts as a freshly constructed bean, so the rule-link click has a non-null object to read
     * before showData replaces it.
     */
    @org.jetbrains.annotations.NotNull()
    private com.prirenix.app000005.personalcenter.bean.ShareInComeBean shareInComeBean = new ShareInComeBean();
    /**
     * Created with the activity. onCreate uses whichever presenter is set at that moment, so
     * setPresenter only affects loading if it is called before onCreate.
     */
    @org.jetbrains.annotations.NotNull()
    private com.prirenix.app000005.personalcenter.impl.ShareInComePresenter presenter = new ShareInComePresenter();
    
    public final void setShareInComeBean(@org.jetbrains.annotations.NotNull()
    com.prirenix.app000005.personalcenter.bean.ShareInComeBean p0) {
        this.shareInComeBean = p0;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.prirenix.app000005.personalcenter.bean.ShareInComeBean getShareInComeBean() {
        return shareInComeBean;
    }
    
    public final void setPresenter(@org.jetbrains.annotations.NotNull()
    com.prirenix.app000005.personalcenter.impl.ShareInComePresenter p0) {
        this.presenter = p0;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.prirenix.app000005.personalcenter.impl.ShareInComePresenter getPresenter() {
        return presenter;
    }
    
    @java.lang.Override()
    protected void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because every getter reads views from
        // this layout.
        setContentView(R.layout.activity_share_income);
        initViews();
        initListener();
        // Attach the view before requesting data so the presenter has somewhere to deliver the
        // result of getShareIncome.
        presenter.setShareInComeView(this);
        presenter.getShareIncome();
    }
    
    public final void initViews() {
        // The title and right-hand label text are fixed here. The right label's colour is opaque
        // ARGB 0xFF333333.
        getTvTitle().setText("\u5206\u4eab\u8d5a\u94b1");
        getTvRightText().setText("\u89c4\u5219\u4ecb\u7ecd");
        getTvRightText().setTextColor(0xFF333333);
        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // The width is in pixels and comes from the window's default display.
        int width = defaultDisplay.getWidth();
        // Banner keeps a 375:150 aspect ratio across the full screen width
        ViewGroup.LayoutParams params = getIvBg().getLayoutParams();
        // Multiplying before dividing keeps integer precision. For example, with a width of 1080
        // the height is 1080 * 150 = 162000, and 162000 / 375 = 432.
        params.height = width * 150 / 375;
        params.width = width;
        getIvBg().setLayoutParams(params);
    }
    
    public final void initListener() {
        getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Back button closes this screen only.
                ShareIncomeActivity.this.finish();
            }
        });
        getTvRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // ruleUrl is read at click time, so after showData it comes from the loaded bean,
                // and before that from the default bean.
                PushHelper.openUrl(ShareIncomeActivity.this, ShareIncomeActivity.this.getShareInComeBean().ruleUrl);
            }
        });
        // The right-hand text is made visible explicitly whatever its state in the layout.
        getTvRightText().setVisibility(View.VISIBLE);
        getLlInvite().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Clears the red invite marker as soon as the user opens invites. A later showData
                // call with redInvite == 1 shows it again.
                ShareIncomeActivity.this.getTvRedInvite().setVisibility(View.GONE);
                Intent intent = new Intent(ShareIncomeActivity.this, ShareInviteActivity.class);
                ShareIncomeActivity.this.startActivity(intent);
            }
        });
        // Provisional ranking handler with no extras. showData replaces it with one that passes
        // the area, because setOnClickListener keeps only the latest listener.
        getLlRanking().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(ShareIncomeActivity.this, ShareRankActivity.class);
                ShareIncomeActivity.this.startActivity(intent);
            }
        });
        // Uses the project's OnNoRepeatClickListener instead of a plain listener. Its
        // onNoRepeatClick opens ShareGetMoneyActivity through ActivityUtils rather than building
        // an Intent here.
        getTvGetMoney().setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(@org.jetbrains.annotations.Nullable() View v) {
                ActivityUtils.startActivity(ShareIncomeActivity.this, ShareGetMoneyActivity.class);
            }
        });
    }
    
    @java.lang.Override()
    public void showData(@org.jetbrains.annotations.Nullable()
    final com.prirenix.app000005.personalcenter.bean.ShareInComeBean shareInComeBean) {
        // A null bean throws at once, so the presenter must always pass a non-null result. Nothing
        // on screen changes in that case.
        if (shareInComeBean == null) {
            throw new NullPointerException();
        }
        // Stored before rendering so the rule link and getShareInComeBean see the new data even if
        // a later line throws.
        this.shareInComeBean = shareInComeBean;
        // shareIncome is converted with toString, so it must be non-null.
        getTvShareIncome().setText(shareInComeBean.shareIncome.toString());
        getTvUnit().setText(shareInComeBean.unit);
        // excess holds HTML markup, which Html.fromHtml turns into styled text instead of showing
        // raw tags.
        getTvExcess().setText(Html.fromHtml(shareInComeBean.excess));
        // Each income line joins a fixed label, the value, a space and the bean's unit. The
        // ranking lines below append a fixed suffix instead of the unit.
        getTvNowIncome().setText("\u4eca\u65e5\u6536\u76ca\uff1a" + shareInComeBean.nowIncome + " " + shareInComeBean.unit);
        getTvWeekIncome().setText("\u672c\u5468\u6536\u76ca\uff1a" + shareInComeBean.weekIncome + " " + shareInComeBean.unit);
        getTvNowAreaRanking().setText("\u4eca\u65e5\u533a\u57df\u6392\u540d\uff1a" + shareInComeBean.nowAreaRanking + "\u540d");
        getTvWeekAreaRanking().setText("\u672c\u5468\u533a\u57df\u6392\u540d\uff1a" + shareInComeBean.weekAreaRanking + "\u540d");
        // Clearing first lets showData run more than once without duplicating book rows or the
        // "more" row.
        getLlShareBook().removeAllViews();
        // shareNovelInfo must be non-null. An empty list adds no rows, and the "more" check below
        // also fails, leaving llShareBook empty.
        if (shareInComeBean.shareNovelInfo.size() > 0) {
            int last = shareInComeBean.shareNovelInfo.size() - 1;
            // Each book gets its own BookShareView, given the book, the bean's unit and this
            // activity. With five books, indices 0 to 2 stay visible and indices 3 and 4 are added
            // but hidden.
            for (int i = 0; i <= last; i++) {
                BookShareView shareBookView = new BookShareView(this);
                ShareInComeBean.ShareNovelInfo novelInfo = shareInComeBean.shareNovelInfo.get(i);
                String unit = shareInComeBean.unit;
                shareBookView.setData(novelInfo, unit);
                shareBookView.setActivity(this);
                getLlShareBook().addView(shareBookView);
                // Only the first three books are shown until "more" is tapped
                if (i > 2) {
                    shareBookView.setVisibility(View.GONE);
                }
            }
        }
        // The "more" row appears exactly when at least one book row was hidden (four or more
        // books). It is appended after all the book rows, so it is the last child.
        if (shareInComeBean.shareNovelInfo.size() > 3) {
            // Inflated with a null parent, so the row is attached only by the addView call that
            // follows.
            final View moreView = getLayoutInflater().inflate(R.layout.view_share_book_more, null);
            getLlShareBook().addView(moreView);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The loop reveals every child of llShareBook, including the "more" row
                    // itself.
                    int lastChild = ShareIncomeActivity.this.getLlShareBook().getChildCount() - 1;
                    for (int i = 0; i <= lastChild; i++) {
                        View childAt = ShareIncomeActivity.this.getLlShareBook().getChildAt(i);
                        childAt.setVisibility(View.VISIBLE);
                    }
                    // Re-hides the "more" row after the loop made it visible. The list then stays
                    // fully expanded until the next showData rebuilds it.
                    moreView.setVisibility(View.GONE);
                    ShareIncomeActivity.this.getLlShareBook().invalidate();
                }
            });
        }
        // Requests a redraw after the children of llShareBook were replaced.
        getLlShareBook().invalidate();
        // Only a redInvite value of exactly 1 shows the marker. Any other value hides it.
        if (shareInComeBean.redInvite == 1) {
            getTvRedInvite().setVisibility(View.VISIBLE);
        } else {
            getTvRedInvite().setVisibility(View.GONE);
        }
        // Replaces the handler from initListener. It passes the bean's area and a pos of 1 to
        // ShareRankActivity, reading them from the bean given to this call.
        getLlRanking().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(ShareIncomeActivity.this, ShareRankActivity.class);
                intent.putExtra("area", shareInComeBean.area);
                intent.putExtra("pos", 1);
                ShareIncomeActivity.this.startActivity(intent);
            }
        });
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.ImageView getIvBg() {
        // Each getter returns its delegate's value cast to the view type. The index must match the
        // entry for this name in $$delegatedProperties.
        return (ImageView) ivBg$delegate.getValue(this, $$delegatedProperties[0]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvShareIncome() {
        return (TextView) tvShareIncome$delegate.getValue(this, $$delegatedProperties[1]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvGetMoney() {
        return (TextView) tvGetMoney$delegate.getValue(this, $$delegatedProperties[2]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvUnit() {
        return (TextView) tvUnit$delegate.getValue(this, $$delegatedProperties[3]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvExcess() {
        return (TextView) tvExcess$delegate.getValue(this, $$delegatedProperties[4]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvNowIncome() {
        return (TextView) tvNowIncome$delegate.getValue(this, $$delegatedProperties[5]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvWeekIncome() {
        return (TextView) tvWeekIncome$delegate.getValue(this, $$delegatedProperties[6]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvNowAreaRanking() {
        return (TextView) tvNowAreaRanking$delegate.getValue(this, $$delegatedProperties[7]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvWeekAreaRanking() {
        return (TextView) tvWeekAreaRanking$delegate.getValue(this, $$delegatedProperties[8]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.LinearLayout getLlShareBook() {
        // The container whose children showData rebuilds on every call and that the "more" click
        // walks through.
        return (LinearLayout) llShareBook$delegate.getValue(this, $$delegatedProperties[9]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.LinearLayout getLlInvite() {
        return (LinearLayout) llInvite$delegate.getValue(this, $$delegatedProperties[10]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvRedInvite() {
        // Shared by the invite click, which hides this view, and showData, which sets it from
        // redInvite.
        return (TextView) tvRedInvite$delegate.getValue(this, $$delegatedProperties[11]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.LinearLayout getLlRanking() {
        // Its click listener is set twice: first in initListener, then again on each showData.
        return (LinearLayout) llRanking$delegate.getValue(this, $$delegatedProperties[12]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.ImageView getIvBack() {
        return (ImageView) ivBack$delegate.getValue(this, $$delegatedProperties[13]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvTitle() {
        return (TextView) tvTitle$delegate.getValue(this, $$delegatedProperties[14]);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.widget.TextView getTvRightText() {
        // Used for the rule link and set visible in initListener.
        return (TextView) tvRightText$delegate.getValue(this, $$delegatedProperties[15]);
    }
    
    public ShareIncomeActivity() {
        // The field initializers run as part of this constructor, so the delegates, the default
        // bean and the presenter all exist before onCreate runs.
        super();
    }
}
