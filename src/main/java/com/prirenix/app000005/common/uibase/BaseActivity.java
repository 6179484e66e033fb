/*
 * Base for the app's activities: at creation it sets up the status bar, display cutout and a
 * swipe-back edge as wide as the screen, registers the page with ActivityHolder, stops speech
 * reading and auto-reading when a page other than the reader or splash opens, and lays a
 * night-mode mask over the content. Subclasses steer this by overriding the boolean hooks
 * (immersive mode, status bar transparency, cutout, night mode, page tracking), which are read
 * during super.onCreate, so an override must not rely on fields a subclass sets after that call.
 * The created flag gates the loading dialog, and foreground tracks the span between resume and
 * pause alongside the analytics session calls.
 */
package com.prirenix.app000005.common.uibase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.SplashActivity;
import com.prirenix.app000005.common.ActivityHolder;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.utils.DisplayUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.utils.loadingdialog.view.LoadingDialog;
import com.prirenix.app000005.common.utils.NightModeManager;
import com.prirenix.app000005.reader.ReaderActivity;
import com.prirenix.app000005.speech.SpeechPlayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import me.imid.swipebacklayout.lib.app.SwipeBackFragmentActivity;

public class BaseActivity extends SwipeBackFragmentActivity {
    /**
     * True from onCreate until onDestroy starts; the loading dialog methods do nothing outside
     * that span.
     */
    private boolean created = false;
    /**
     * True between onResume and onPause.
     */
    private boolean foreground = false;
    private LoadingDialog loadingDialog;
    public static final String novelTypeKey = "NOVEL_TYPE";
    public static final String novelIdKey = "NOVEL_ID";

    public TextView statusBarMask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if(!isImmersiveMode()) {
            // Pages that are not immersive keep the system bars as they are.
        } else if(Build.VERSION.SDK_INT >= 23){
            // On API 23 and up the window draws a transparent status bar itself and the content is
            // laid out beneath it; the translucent flag is cleared because it would put a tinted
            // scrim on the bar instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // A light status bar makes the system draw dark icons, which stay readable over light
            // content showing through the transparent bar.
            if(isStatusBarTransparent()) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else if(Build.VERSION.SDK_INT >= 19) {
            // On API 19 to 22 only a translucent status bar is available; below 19 the bars are
            // left unchanged.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Cutout pages go fullscreen on every API level, and on API 28 and up their content also
        // extends into the short-edge cutout area.
        if(isDisplayCutoutEnabled()) {
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(layoutParams);
            }
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        created = true;
        ActivityHolder.push(this);
        ShareHelper.getInstance().init();
        // An edge size equal to the screen width lets the swipe-back gesture start anywhere across
        // the page, not only at the left edge.
        getSwipeBackLayout().setEdgeSize(DisplayUtils.getScreenWidth(this));
        getSwipeBackLayout().setSensitivity(this, (float) 0.5);
        getSwipeBackLayout().setSlope((float) 0.4);
        // Subclasses that return true from isPageTracked ask ActivityHolder to finish older
        // instances as this one is created.
        if (this.isPageTracked()) {
            ActivityHolder.finishOldInstances(this);
        }
        // Leaving the reader for another page stops speech reading
        if ((!(ActivityHolder.getTop() instanceof ReaderActivity)) && (!(ActivityHolder.getTop() instanceof SplashActivity))) {
            if (!SpeechPlayer.getInstance().isIdle()) {
                SpeechPlayer.getInstance().stopReading();
                ToastUtils.show("已退出语音朗读");
            }
            // A reader page still running auto-reading below the new page is stopped as well, even
            // when speech was already idle.
            Activity readerActivity = ActivityHolder.getActivity(ReaderActivity.class);
            if (readerActivity != null && ((ReaderActivity) readerActivity).autoReader.isRunning()) {
                ((ReaderActivity) readerActivity).autoReader.stop();
            }
        }
        addStatusBarMask();
    }

    /**
     * Pages that must not be closed by a swipe (splash, home) turn the default swipe-back off.
     */
    public void setDefaultStyleEnabled(boolean enabled) {
        setSwipeBackEnable(enabled);
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Hook read in onCreate; returning true makes the page fullscreen and, on API 28 and up, lets
     * it draw into the cutout.
     */
    public boolean isDisplayCutoutEnabled() {
        return false;
    }

    /**
     * Read in onCreate on API 23 and up only; returning true asks for dark status bar icons.
     */
    public boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * Whether the page lays out under a transparent status bar.
     */
    public boolean isImmersiveMode() {
        return true;
    }

    /**
     * Whether the night-mode mask dims the page.
     */
    public boolean isNightModeSupported() {
        return true;
    }

    // Full-size overlay over the content, dimmed in night mode
    void addStatusBarMask(){
        final FrameLayout contentParent = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        statusBarMask = new TextView(this);
        if(NightModeManager.isNightMode() && isNightModeSupported()){
            statusBarMask.setBackgroundColor(getResources().getColor(R.color.t_66000000));
        }else{
            statusBarMask.setBackgroundColor(getResources().getColor(R.color.t_00000000));
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        statusBarMask.setLayoutParams(layoutParams);
        // The mask is added a moment later so that content set after super.onCreate is already in
        // place, and the mask, as the last child, draws above it.
        contentParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentParent.addView(statusBarMask);
            }
        }, 10);
    }

    protected boolean isPageTracked() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent rather than the one the
        // page was started with.
        setIntent(intent);
        ActivityHolder.finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before created turns false, since hideLoadingDialog does nothing
        // once it is false.
        hideLoadingDialog();
        created = false;
        super.onDestroy();
        ActivityHolder.finishActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        foreground = true;
        // Starts the analytics session for this page; onPause closes it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        foreground = false;
        MobclickAgent.onPause(this);
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    public void showLoadingDialog() {
        if (created) {
            // Any dialog already shown is dismissed first so repeated calls don't stack dialogs;
            // the new one ignores back presses, so only hideLoadingDialog or onDestroy removes it.
            hideLoadingDialog();
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (created) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

        }
    }

    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public void showSoftInput(EditText editText) {
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Using the decor view's token hides the keyboard whichever view holds focus.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so share or login flows started from this page can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void enterFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimen by name; if it is missing the id is 0
        // and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

}
