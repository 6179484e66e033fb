/*
 * Drives the web shell activity under Robolectric against the stub server. The URL that the shadow
 * WebView was told to load is fetched over real HTTP. Its title is handed to the chrome client,
 * and its app links are fed to the WebViewClient as if they were tapped. The static block starts
 * the server before any app class reads its address. load must run before click, so that the shell
 * has seen its page callbacks and title. The tests then check visibility, the title bar, started
 * activities and whether the shell is finishing.
 */
package com.prirenix.app000005;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prirenix.app000005.common.AppUrls;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.personalcenter.SystemMesageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebshellActivityTest {

    static {
        // Must run before anything touches AppUrls, because the server's URL is published as a
        // system property only on the first call.
        TestServer.get();
    }

    /** What the WebView fetches for the url it was given: the server's page, or null for an error. */
    public static String fetch(String url) throws IOException {
        // Any status but 200, such as the server's 404 for a page it lacks, yields null; the body
        // is read only on success.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            return null;
        }
        // try-with-resources closes the stream, and the whole body is decoded as UTF-8 so the
        // page's non-ASCII title comes through intact.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The app links of the page, in order (its script's first). */
    public static List<String> links(String html) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("landevan://[^\"]+").matcher(html);
        while (m.find()) {
            out.add(m.group());
        }
        return out;
    }

    /** Loads the web shell's page as the WebView would: fetched from the server, its title read. */
    public static String load(WebshellActivity shell) throws IOException {
        WebView web = shell.findViewById(R.id.webshell_webview);
        String html = fetch(shadowOf(web).getLastLoadedUrl());
        // The greedy group works line by line: a title and its closing tag on one line yield the
        // text between them, while a title spread over lines does not match and the assertion
        // below fails.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(title.find());
        // The callbacks are replayed in the order a real WebView fires them: page started, title
        // received, page finished. The title assertion in the test depends on the title callback.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return html;
    }

    /**
     * Returns the shell's own answer for the link: true when the shell handles it itself, false
     * when the WebView should load it as a normal page.
     */
    public static boolean click(WebshellActivity shell, String link) {
        WebView web = shell.findViewById(R.id.webshell_webview);
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    @Test
    public void theHelpPageLoadsFromTheServerAndItsLinksWork() throws IOException {
        HomeActivity home = AppRunner.home();
        home.findViewById(R.id.mine_tab).performClick();
        AppRunner.settle();
        home.findViewById(R.id.rl_mine_header_help).performClick();
        WebshellActivity shell = AppRunner.next(home);
        WebView web = shell.findViewById(R.id.webshell_webview);
        // The shell appends a query string to the help URL, so only the part up to the question
        // mark is compared.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(AppUrls.getHelpUrl() + "?"));
        List<String> links = links(load(shell));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("帮助与反馈", ((TextView) shell.findViewById(R.id.common_title_bar_title_text_view)).getText().toString());

        // set_right_button(): the title bar's button opens its link
        assertTrue(click(shell, links.get(0)));
        TextView right = shell.findViewById(R.id.common_title_bar_right_button_text);
        assertEquals("我的消息", right.getText().toString());
        right.performClick();
        assertEquals(SystemMesageActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
        // the swipe-back edge, then a link that closes the page and opens another
        assertTrue(click(shell, links.get(1)));
        // The second link only sets the swipe-back edge, so the shell stays open; the third link
        // both finishes the shell and starts the message screen.
        assertFalse(shell.isFinishing());
        assertTrue(click(shell, links.get(2)));
        assertTrue(shell.isFinishing());
        assertEquals(SystemMesageActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
        // plain links stay in the page
        assertFalse(click(shell, TestServer.get().url() + "/h5/shudou_hint"));
    }

    @Test
    public void backGoesBackInThePageAndAFailedPageOffersReload() throws IOException {
        HomeActivity home = AppRunner.home();
        // This path is one the stub server does not serve, so fetch below returns null and the
        // shell is expected to show its error view.
        String missing = TestServer.get().url() + "/h5/no_such_page";
        // Uri.encode escapes the inner URL so that its slashes and colon travel intact inside the
        // url parameter of the app link.
        PushHelper.openSchema(home, "landevan://h5?url=" + Uri.encode(missing));
        WebshellActivity shell = AppRunner.next(home);
        WebView web = shell.findViewById(R.id.webshell_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.startsWith(missing + "?"));
        assertEquals(null, fetch(url));
        // the WebView reports the server's 404
        WebResourceRequest request = new WebResourceRequest() {
            // The request carries the loaded URL and is marked as main frame, as a WebView reports
            // an error for the page itself.
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A 404 with an empty body; after it the reload view replaces the WebView.
        client.onReceivedHttpError(web, request, new WebResourceResponse("text/html", "utf-8", 404, "Not Found",
                Collections.emptyMap(), new ByteArrayInputStream(new byte[0])));
        View reload = shell.findViewById(R.id.ll_reload);
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Reloading hides the error view again and loads the same URL, with a query string, a
        // second time.
        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(missing + "?"));

        // back walks the page's history before it closes the shell
        shadowOf(web).pushEntryToHistory(url);
        // Two history entries let the first back press go back in the page once and keep the shell
        // open; the second press closes it.
        shadowOf(web).pushEntryToHistory(TestServer.get().url() + "/h5/help");
        shell.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(shell.isFinishing());
        shell.onBackPressed();
        assertTrue(shell.isFinishing());
    }
}
