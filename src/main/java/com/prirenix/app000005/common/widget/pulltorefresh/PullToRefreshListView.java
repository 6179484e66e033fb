/*
 * Extends ListView with a pull-down header and a pull-up footer that load more data. onTouchEvent
 * measures how far a finger has moved since it touched down and, at the top or bottom of the list,
 * grows the header's top margin or the footer's bottom margin, moving state between pull and
 * release states. Lifting the finger in a release state starts a refresh: the progress view spins
 * and the listener is called. The caller then calls onRefreshComplete, which shows a done message
 * and then shrinks the margin back in timed steps until state returns to PULL_TO_REFRESH. The
 * header is built in the constructor, but the footer fields are only set in setAdapter, so
 * setAdapter must run before touch handling or refreshFooter.
 */
package com.prirenix.app000005.common.widget.pulltorefresh;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * 自定义实现的可以下拉刷新和上拉加载的ListView
 */
public class PullToRefreshListView extends ListView {

    /**
     * Converts dp to pixels with the system display density; the threshold is 10 dp, so at density
     * 3 a drag must pass 30 px before any pull counts.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    private static final float pullDistanceThreshold = density * 10;

    /**
     * These are the inner loading views found inside the inflated layouts, not the rows added to
     * the list; their margins are what gets animated.
     */
    private View headerView, footerView;
    private OnRefreshListener refreshListener;
    private boolean canRefreshHeader = true, canRefreshFooter = true;

    private View headerProgressBar, footerProgressBar;
    private TextView headerText, footerText;

    /**
     * Margins read from the layout at inflate time; every reset path returns the margins to these
     * values.
     */
    private int headerInitialMargin, footerInitialMargin;
    /**
     * A value of 0 means no start point is recorded; UP and CANCEL set it back to 0.
     */
    private float pullStartY = 0;

    private RefreshState state = RefreshState.PULL_TO_REFRESH;
    /**
     * Spins the progress view about its own centre; initHeader makes it linear, one turn per
     * second, repeating forever.
     */
    private final Animation rotateAnimation = new RotateAnimation(0, 360,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    public PullToRefreshListView(Context context) {
        super(context);
        initHeader();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {

        View header = LayoutInflater.from(getContext()).inflate(
                R.layout.common_pull_to_refresh_list_header, this, false);

        headerView = header.findViewById(R.id.loading_header);
        // The cast requires loading_header's parent in the layout to give it MarginLayoutParams.
        headerInitialMargin = ((ViewGroup.MarginLayoutParams) headerView.getLayoutParams()).topMargin;
        headerProgressBar = headerView.findViewById(R.id.loading_header_progress_bar);
        headerText = headerView.findViewById(R.id.loading_header_text);

        addHeaderView(header);
        setHeaderDividersEnabled(false);

        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        View footer = LayoutInflater.from(getContext()).inflate(
                R.layout.common_pull_to_refresh_list_footer, this, false);

        footerView = footer.findViewById(R.id.loading_footer);
        // Each call inflates and adds another footer and points the footer fields at that newest
        // one.
        footerInitialMargin = ((ViewGroup.MarginLayoutParams) footerView.getLayoutParams()).bottomMargin;
        footerProgressBar = footerView.findViewById(R.id.loading_footer_progress_bar);
        footerText = footerView.findViewById(R.id.loading_footer_text);

        // The footer is added before super.setAdapter, so the adapter the list wraps already
        // counts header and footer; getAdapter().getCount() - 1 is then the footer's position.
        addFooterView(footer);
        setFooterDividersEnabled(false);

        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When both directions are off, or a refresh is running, events go straight to ListView,
        // so margins stay still until the refresh is reset.
        if (!canRefreshHeader && !canRefreshFooter) {
            return super.onTouchEvent(event);
        }
        if (state == RefreshState.REFRESHING_HEADER || state == RefreshState.REFRESHING_FOOTER) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                state = RefreshState.PULL_TO_REFRESH;
                headerProgressBar.clearAnimation();
                footerProgressBar.clearAnimation();
                pullStartY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                // A release in a pull state snaps both margins back; a release state starts the
                // matching refresh, which keeps the margin where it is.
                if (state == RefreshState.PULL_TO_REFRESH) {
                    setTopMarginForHeader(headerInitialMargin);
                    setBottomMarginForFooter(footerInitialMargin);
                } else if (state == RefreshState.RELEASE_TO_REFRESH_HEADER) {
                    refreshHeader();
                } else if (state == RefreshState.RELEASE_TO_REFRESH_FOOTER) {
                    refreshFooter();
                }
                pullStartY = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                state = RefreshState.PULL_TO_REFRESH;
                setTopMarginForHeader(headerInitialMargin);
                setBottomMarginForFooter(footerInitialMargin);
                pullStartY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // Sets the origin on the first move after a reset, even if ACTION_DOWN was not
                // seen.
                if (pullStartY == 0) {
                    pullStartY = event.getY();
                }
                // Positive means the finger moved down, negative means up.
                float pullDistance = event.getY() - pullStartY;
                // The state is chosen from the margin set on the previous move, then the margin is
                // updated, so it lags one event behind. Example: initial margin -60, drag 100 px:
                // margin becomes -60 + 70 = 10, so the next move finds it above 0 and sets
                // RELEASE_TO_REFRESH_HEADER.
                if (canRefreshHeader && pullDistance > pullDistanceThreshold && getFirstVisiblePosition() == 0) {
                    if (((MarginLayoutParams) headerView.getLayoutParams()).topMargin <= 0) {
                        state = RefreshState.PULL_TO_REFRESH;
                        headerProgressBar.setVisibility(View.VISIBLE);
                        headerText.setText(R.string.pull_down_to_refresh);
                    } else {
                        state = RefreshState.RELEASE_TO_REFRESH_HEADER;
                        headerProgressBar.setVisibility(View.VISIBLE);
                        headerText.setText(R.string.release_to_refresh);
                    }
                    setTopMarginForHeader(headerInitialMargin + Math.round(0.7f * pullDistance));
                    setBottomMarginForFooter(footerInitialMargin);
                } else if (canRefreshFooter && pullDistance < -pullDistanceThreshold && getLastVisiblePosition() == getAdapter().getCount() - 1) {
                    if (((MarginLayoutParams) footerView.getLayoutParams()).bottomMargin < 0) {
                        state = RefreshState.PULL_TO_REFRESH;
                        footerProgressBar.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.pull_up_to_refresh);
                    } else {
                        state = RefreshState.RELEASE_TO_REFRESH_FOOTER;
                        footerProgressBar.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.release_to_refresh);
                    }
                    setTopMarginForHeader(headerInitialMargin);
                    setBottomMarginForFooter((int) Math.min(footerInitialMargin - pullDistance, 0));
                } else {
                    state = RefreshState.PULL_TO_REFRESH;
                    setTopMarginForHeader(headerInitialMargin);
                    setBottomMarginForFooter(footerInitialMargin);
                }
                break;
        }

        // The event always reaches ListView as well, so the list keeps scrolling while the margins
        // change.
        return super.onTouchEvent(event);
    }

    /**
     * 设置Header部分的Margin
     *
     * @param topMargin 设置的值
     */
    private void setTopMarginForHeader(int topMargin) {
        // Writes only on a change, so a move that gives the same margin does not trigger a layout.
        // The progress view's rotation follows the margin in degrees; Java's % keeps the sign, so
        // a negative margin gives a negative angle.
        MarginLayoutParams params = (MarginLayoutParams) headerView.getLayoutParams();
        if (params.topMargin != topMargin) {
            params.topMargin = topMargin;
            headerView.setLayoutParams(params);
            headerProgressBar.setRotation(topMargin % 360);
        }
    }

    /**
     * 设置Footer部分的Margin
     *
     * @param bottomMargin 设置的值
     */
    private void setBottomMarginForFooter(int bottomMargin) {
        // Same as for the header, but for the footer's bottom margin.
        MarginLayoutParams params = (MarginLayoutParams) footerView.getLayoutParams();
        if (params.bottomMargin != bottomMargin) {
            params.bottomMargin = bottomMargin;
            footerView.setLayoutParams(params);
            footerProgressBar.setRotation(bottomMargin % 360);
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 设置Header部分是否允许刷新
     */
    public void setCanRefreshHeader(boolean canRefreshHeader) {
        this.canRefreshHeader = canRefreshHeader;
    }

    /**
     * 直接立即刷新Header
     */
    public void refreshHeader() {
        // Called both on finger release and directly by callers; it does nothing while header
        // refresh is turned off.
        if (canRefreshHeader)
            settleHeader();
    }

    /**
     * 将列表刷新的Header放到位
     */
    private void settleHeader() {
        // Shrinks the top margin by 40 dp every 41 ms and stops at 0, not at the initial margin,
        // so the header stays in view while loading. Example at density 2: 200 px becomes 120, 40,
        // then 0, and then the refresh starts. If the margin is already 0 or below, as when called
        // directly with the header hidden, it starts the refresh at once without moving the
        // header.
        MarginLayoutParams params = (MarginLayoutParams) headerView.getLayoutParams();
        if (params.topMargin > 0) {
            params.topMargin = Math.max((int) (params.topMargin - density * 40),
                    0);
            headerView.setLayoutParams(params);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    settleHeader();
                }
            }, 41);
        } else {
            state = RefreshState.REFRESHING_HEADER;
            headerProgressBar.startAnimation(rotateAnimation);
            headerText.setText(R.string.loading);
            if (getFirstVisiblePosition() != 0) {
                smoothScrollToPosition(0);
            }
            // refreshListener is called with no null check, so setOnRefreshListener must be called
            // first.
            refreshListener.onHeaderRefresh();
        }
    }

    /**
     * 设置Footer部分是否允许刷新
     */
    public void setCanRefreshFooter(boolean canRefreshFooter) {
        this.canRefreshFooter = canRefreshFooter;
    }

    /**
     * 直接立即刷新Footer
     */
    public void refreshFooter() {
        if (canRefreshFooter) {
            // Unlike the header, the footer jumps straight to margin 0 with no steps, then scrolls
            // so the footer is in view.
            state = RefreshState.REFRESHING_FOOTER;
            footerProgressBar.startAnimation(rotateAnimation);
            footerText.setText(R.string.loading);
            setBottomMarginForFooter(0);
            if (getLastVisiblePosition() != getAdapter().getCount() - 1) {
                smoothScrollToPosition(getAdapter().getCount() - 1);
            }
            refreshListener.onFooterRefresh();
        }
    }

    /**
     * 刷新加载完成
     */
    public void onRefreshComplete() {
        // Waits 300 ms before showing the done state.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showRefreshDone();
            }
        }, 300);
    }

    /**
     * 设置刷新完成的状态，并在一定时间后恢复原先的状态
     */
    private void showRefreshDone() {
        // Does nothing unless a refresh is running. The done text stays for 300 ms on the header
        // and 500 ms on the footer before the margin starts to shrink.
        if (state == RefreshState.REFRESHING_HEADER) {
            headerProgressBar.clearAnimation();
            headerProgressBar.setVisibility(View.INVISIBLE);
            headerText.setText(R.string.loading_done);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetMargins();
                }
            }, 300);
        }
        if (state == RefreshState.REFRESHING_FOOTER) {
            footerProgressBar.clearAnimation();
            footerProgressBar.setVisibility(View.INVISIBLE);
            footerText.setText(R.string.loading_done);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetMargins();
                }
            }, 500);
        }
    }

    /**
     * 渐进恢复刷新前的样式
     */
    private void resetMargins() {

        if (state == RefreshState.REFRESHING_HEADER) {
            MarginLayoutParams params = (MarginLayoutParams) headerView.getLayoutParams();
            if (params.topMargin != headerInitialMargin) {
                // Moves 5 dp per 41 ms toward the initial margin; Math.max stops it there, and if
                // the initial margin is above the current one it gets there in one step. Example
                // at density 2 with initial -60: 0, -10, -20 … -60, six steps.
                params.topMargin = (int) Math.max(params.topMargin - density * 5,
                        headerInitialMargin);
                headerView.setLayoutParams(params);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetMargins();
                    }
                }, 41);
            } else {
                // Only now does state leave the refreshing state, so touches go straight to
                // ListView until the shrink has finished.
                state = RefreshState.PULL_TO_REFRESH;
            }
        }
        if (state == RefreshState.REFRESHING_FOOTER) {
            MarginLayoutParams params = (MarginLayoutParams) footerView.getLayoutParams();
            if (params.bottomMargin != footerInitialMargin) {
                // Same stepping for the footer; refreshFooter set its margin to 0, so it also
                // counts down toward the initial margin.
                params.bottomMargin = (int) Math.max(params.bottomMargin - density * 5,
                        footerInitialMargin);
                footerView.setLayoutParams(params);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetMargins();
                    }
                }, 41);
            } else {
                state = RefreshState.PULL_TO_REFRESH;
            }
        }
    }
}
