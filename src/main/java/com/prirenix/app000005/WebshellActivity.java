/*
 * Shows one web page in a WebView under a title bar, loading the URL from the launching intent
 * after appending the shared request parameters. PageViewClient and PageChromeClient switch the
 * screen between the progress bar, the page and a reload layout. PageViewClient also treats
 * landevan links as commands that set up the right-hand button, store share data, share, close or
 * change the swipe edge. The right button then opens the stored schema or shares. Login, share and
 * payment results arrive through EventBus and are passed to the page by calling its JavaScript
 * functions.
 */
package com.prirenix.app000005;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.account.bean.LoginSuccessEvent;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.pay.DestroyEvent;
import com.prirenix.app000005.common.pay.PayResult;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.share.ResultCode;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.UrlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * 纯Web Shell
 */
public class WebshellActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that onCreate reads to get the page address.
     */
    public static final String URL_KEY = "url";
    private LinearLayout reloadLayout;
    private ImageView leftButton;
    private TextView titleView;
    private ImageView rightButton;
    private TextView rightButtonText;
    private ProgressBar progressBar;

    private PageViewClient pageClient;
    private PageChromeClient chromeClient;
    private WebView webView;
    private String intentUrl;

    private String lastUrl;

    /**
     * True between onPageStarted and onPageFinished; notifyPageRestart skips its JavaScript call
     * while it is true.
     */
    private boolean loading = false;

    /**
     * Schema stored by the page's setRightButton command. When it is not empty, the right button
     * opens it instead of sharing.
     */
    private String pushSchema = "";

    /**
     * Values for shareType; the field starts as web sharing.
     */
    private final int shareTypeWeb = 0;
    private final int shareTypeImage = 1;

    /**
     * Share fields are filled by the setShare or setShareImg commands and read when the right
     * button is tapped, where empty values fall back to defaults.
     */
    private int shareType = 0;
    private String shareTitle = "";
    private String shareContent = "";
    private String shareLink = "";
    private String shareIcon = "";
    private String shareImageUrl = "";
    private String sharePath;

    private String shareUserName;

    /**
     * Set by showErrorView and cleared at the start of each loadPage. While it is set,
     * onPageFinished keeps the page hidden and shows the failure title.
     */
    private boolean loadFailed = false;

    /**
     * Builds the launch intent, putting the url under URL_KEY for onCreate to read.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebshellActivity.class);
        intent.putExtra(URL_KEY, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webshell);
        leftButton = findViewById(R.id.common_title_bar_left_button);
        titleView = findViewById(R.id.common_title_bar_title_text_view);
        rightButton = findViewById(R.id.common_title_bar_right_button);
        rightButtonText = findViewById(R.id.common_title_bar_right_button_text);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButtonText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                finish();
            }
        });
        // initWebView must run before loadPage, because loadPage uses webView.
        initWebView();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intentUrl = bundle.getString(URL_KEY);
        }

        // If there is no url extra, loadPage does nothing and the progress bar set up in
        // initWebView stays visible.
        loadPage(false);

        // Registered last and unregistered in onDestroy; the onEventMainThread methods below are
        // its callbacks.
        EventBus.getDefault().register(this);
    }

    /**
     * Calls the page's onRestart function only when no load is in progress.
     */
    public void notifyPageRestart() {
        if (!loading) {
            webView.loadUrl("javascript:onRestart()");
        }
    }

    /**
     * Clears the failure flag and marks history for clearing, so the next doUpdateVisitedHistory
     * call drops earlier pages from back navigation. fromReload is true when called from the
     * reload layout and the login event; only the first load from onCreate follows loadUrl with
     * reload.
     */
    private void loadPage(boolean fromReload) {
        if (!TextUtils.isEmpty(intentUrl)) {
            loadFailed = false;
            clearHistoryPending = true;
            String fixedUrl = appendCommonParams(intentUrl);
            webView.loadUrl(fixedUrl);
            if (!fromReload)
                webView.reload();
        }
    }


    private String appendCommonParams(String url) {
        if (url != null && !url.equals("http://reader.example/x2/user/privacyPolicy")) {
            Map<String, String> commonParamMap = new HashMap<>();
            new CommonParams().process(commonParamMap);

            String subUrl = "";
            Set<String> keySet = commonParamMap.keySet();
            for (String key : keySet) {
                subUrl += "&" + key + "=" + commonParamMap.get(key);
            }

            if (url.contains("?")) {
                url = url + subUrl;
            } else {
                url = url + subUrl.replaceFirst("&", "?");
            }
        }
        return url;
    }

    private void initWebView() {
        webView = findViewById(R.id.webshell_webview);
        progressBar = findViewById(R.id.webshell_progress);
        reloadLayout = findViewById(R.id.ll_reload);
        // Hides the reload layout and the page, then loads again; onPageFinished shows the page if
        // this load does not fail.
        reloadLayout.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                webView.setVisibility(View.GONE);
                loadPage(true);
                reloadLayout.setVisibility(View.GONE);
            }
        });
        // The page stays hidden behind the progress bar until onPageFinished calls showWebView.
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        pageClient = new PageViewClient();
        chromeClient = new PageChromeClient();
        // Downloads are handed to an external ACTION_VIEW activity instead of being fetched here.
        webView.setDownloadListener(new DownloadHandler());
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        try {
            // The user agent carries the installed package's version name; if that lookup fails,
            // the WebView's default agent is kept.
            webView.getSettings().setUserAgentString(String.format("AppnameLandevan/Android/%s", getPackageManager().getPackageInfo("com.jinri.millnovel", 0).versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Gives the WebView focus on each down or up touch. Returning false leaves the touch to
        // the WebView's own handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setWebViewClient(pageClient);
        webView.requestFocusFromTouch();
        webView.requestFocus();
        webView.setWebChromeClient(chromeClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Mode 0 is MIXED_CONTENT_ALWAYS_ALLOW, so HTTP resources also load inside HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) webView.getSettings().setMixedContentMode(0);
    }

    /**
     * Set by loadPage and consumed by the next doUpdateVisitedHistory call.
     */
    boolean clearHistoryPending = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                goBackOrFinish();
                break;
            case R.id.common_title_bar_right_button_text:
                // The text is set by the setRightButton command, which also stores pushSchema.
                PushHelper.openSchema(WebshellActivity.this, pushSchema);
                break;
            case R.id.common_title_bar_right_button:
                // Checks in order: a stored schema first, then image sharing, then web sharing.
                if (!TextUtils.isEmpty(pushSchema)) {
                    PushHelper.openSchema(WebshellActivity.this, pushSchema);
                    return;
                }

                if (shareType == shareTypeImage) {
                    ShareHelper.getInstance().shareImage(WebshellActivity.this, shareImageUrl);
                    return;
                }

                if (shareType == shareTypeWeb) {
                    // The title falls back to the page title and then to a string resource. The
                    // content and link fall back to their own defaults in the same way.
                    String title = !TextUtils.isEmpty(shareTitle) ? shareTitle : !TextUtils.isEmpty(webView.getTitle()) ? webView.getTitle() : getResources().getString(R.string.default_share_title);
                    String content = !TextUtils.isEmpty(shareContent) ? shareContent : getResources().getString(R.string.default_share_content);
                    String linkUrl = !TextUtils.isEmpty(shareLink) ? shareLink : "http://a.app.qq.com/o/simple.jsp?pkgname=com.prirenix.app000005";
                    ShareHelper.getInstance().shareMiniProgramOrLink(WebshellActivity.this, title, content, linkUrl, shareIcon,shareUserName,sharePath);
                    return;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    /**
     * Steps back through WebView history first. Because loadPage clears the history, the first
     * back press after a load or reload finishes the activity.
     */
    private void goBackOrFinish() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Sets loadFailed so that a later onPageFinished does not show the failed page.
     */
    private void showErrorView() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        loadFailed = true;
    }

    @SuppressLint("DefaultLocale")
    private class DownloadHandler implements DownloadListener {

        /**
         * Only the URL is used; the other download arguments are ignored.
         */
        public void onDownloadStart(String url, String arg1, String arg2, String arg3, long arg4) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    class PageChromeClient extends WebChromeClient {

        public PageChromeClient() {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles containing a dot are not shown, and the server's 404 title is replaced with
            // the failure text.
            if (!title.contains(".")) {
                titleView.setText(title);
            }
            if ("404 Page Not Found".equals(title)) {
                titleView.setText("加载失败");
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }


        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    final class PageViewClient extends WebViewClient {

        public PageViewClient() {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself.
            if (url == null) {
                return false;
            } else if (url.startsWith("landevan://")) {
                UrlParser schema = null;
                try {
                    schema = UrlParser.parse(url);
                } catch (Exception e) {

                }
                if (schema != null) {
                    String page = schema.getHost();
                    if (page.equals("setRightButton")) {
                        String title = schema.getParam("title");
                        if (!TextUtils.isEmpty(title)) {
                            rightButtonText.setText(title);
                            rightButtonText.setVisibility(View.VISIBLE);
                        }
                        // Stored even when it is null or empty, in which case the right button
                        // falls back to sharing.
                        pushSchema = schema.getParam("schema");
                    } else if (page.equals("setShareImg")) {
                        shareType = shareTypeImage;
                        shareImageUrl = schema.getParam("imgurl");
                        rightButton.setVisibility(View.VISIBLE);
                    } else if (page.equals("setShare")) {
                        shareType = shareTypeWeb;
                        shareTitle = schema.getParam("title");
                        shareContent = schema.getParam("content");
                        shareLink = schema.getParam("shareurl");
                        shareIcon = schema.getParam("icon");
                        shareUserName = schema.getParam("userName");
                        sharePath = schema.getParam("path");
                        rightButton.setVisibility(View.VISIBLE);
                    } else if (page.equals("share")) {
                        String title = !TextUtils.isEmpty(schema.getParam("title")) ? schema.getParam("title") : getResources().getString(R.string.default_share_title);
                        String content = !TextUtils.isEmpty(schema.getParam("content")) ? schema.getParam("content") : getResources().getString(R.string.default_share_content);
                        String linkUrl = !TextUtils.isEmpty(schema.getParam("shareurl")) ? schema.getParam("shareurl") : "http://a.app.qq.com/o/simple.jsp?pkgname=com.prirenix.app000005";

                        // Shares at once with the link's own values, using the same fallbacks as
                        // the right button, and leaves the stored share fields unchanged.
                        ShareHelper.getInstance().shareMiniProgramOrLink(WebshellActivity.this, title, content, linkUrl, schema.getParam("icon"),schema.getParam("userName"),schema.getParam("path"));
                    } else if (page.equals("close")) {
                        // Finishes this screen first, then opens the given schema.
                        finish();
                        PushHelper.openSchema(WebshellActivity.this, schema.getParam("schema"));
                    }  else if (page.equals("setSwipeEdgeSize")) {
                        // size must be an integer string; any other value makes parseInt throw
                        // NumberFormatException out of this callback.
                        int edgeSize = Integer.parseInt(schema.getParam("size"));
                        getSwipeBackLayout().setEdgeSize(edgeSize);
                    } else {
                        PushHelper.openSchema(WebshellActivity.this, url);
                    }
                }
                return true;
            } else if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loading = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shows the page unless an error callback has already marked this load as failed.
            if (!loadFailed) {
                showWebView();
            }
            String title = webView.getTitle();

            // A page titled "404 Page Not Found" is treated as failed even when no error callback
            // fired.
            if ("404 Page Not Found".equals(title)) {
                showErrorView();
            }

            if (loadFailed) {
                titleView.setText("加载失败");
            } else {
                if (!TextUtils.isEmpty(title) && !title.contains(".") && titleView != null) {
                    titleView.setText(title);
                }
            }

            // Calls the page's do_share and set_right_button functions after every finished load,
            // failed loads included.
            webView.loadUrl("javascript:do_share()");
            webView.loadUrl("javascript:set_right_button()");
            loading = false;
        }

        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Unsupported-scheme errors are ignored; any other error shows the reload layout.
            if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                showErrorView();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // On Lollipop and later only main-frame errors count, so a failing sub-resource such
            // as an image or script does not hide the page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (request.isForMainFrame()) {
                    showErrorView();
                }
            } else {
                showErrorView();
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clears history once after each loadPage, so back navigation cannot return to pages
            // from before the load.
            if (clearHistoryPending) {
                clearHistoryPending = false;
                webView.clearHistory();
            }
        }
    }
    ArrayList<String> urlHistory = new ArrayList<>();

    /**
     * Returns the text between the first and second '?', or null when there is none. For example,
     * "a?x=1" gives "x=1", and "a?" gives null because split drops the trailing empty part.
     */
    private static String extractQuery(String strURL) {
        String strRequest = null;
        String strUrl = strURL.trim();
        String[] arrSplit = strUrl.split("[?]");
        if (strUrl.length() > 1 && arrSplit.length > 1) {
            if (arrSplit[1] != null) {
                strRequest = arrSplit[1];
            }
        }
        return strRequest;
    }

    /**
     * Splits the query on & and then on =. A pair keeps only the text before any second '=', a
     * bare key maps to "", and a later duplicate key overwrites the earlier one. For example,
     * "u?a=1&b&a=2" gives {a=2, b=""}.
     */
    public static Map<String, String> parseQueryParams(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();
        String strUrlParam = extractQuery(URL);
        if (strUrlParam != null) {
            String[] arrSplit = strUrlParam.split("[&]");
            for (String strSplit : arrSplit) {
                String[] arrSplitEqual = strSplit.split("[=]");
                if (arrSplitEqual.length > 1) {
                    mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
                } else if (!"".equals(arrSplitEqual[0])) {
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the page so that the appended parameters, including the session token, reflect the
     * new login.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        if (SessionManager.getInstance().isLoggedIn()) {
            loadPage(true);
        }
    }

    /**
     * Tells the page that a share succeeded; other results are ignored.
     */
    public void onEventMainThread(ResultCode resultCode) {
        if (resultCode == ResultCode.SUCCESS) {
            webView.loadUrl("javascript:share_success()");
        }
    }

    /**
     * After a successful payment, shows a loading dialog and waits 3 seconds, then calls the
     * page's pay_success function and closes this screen if the current URL is the payment page.
     * The isDestroyed check stops the delayed call from using a destroyed WebView.
     */
    public void onEventMainThread(PayResult result) {
        if (result.payResult == PayResult.PayOutcome.SUCCESS) {
            showLoadingDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    webView.loadUrl("javascript:pay_success()");
                    if (webView.getUrl().contains("/user/app_pay")) {
                        finish();
                    }
                    hideLoadingDialog();
                }
            }, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        // Loads a blank page and detaches the WebView before destroying it. Afterwards the user
        // info is refreshed and a DestroyEvent is posted for other subscribers.
        webView.loadUrl("about:blank");
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        super.onDestroy();
        SessionManager.getInstance().refreshUserInfo();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new DestroyEvent());
    }
}
