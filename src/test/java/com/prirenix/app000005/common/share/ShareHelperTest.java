/*
 * Tests sharing from a web page and from share schemas. Both tests go through the share SDK's
 * chooser via pick, which reads the offered labels, clicks one item and settles so the resulting
 * toast can be read. Every platform picked ends in the toast asking for its app to be installed;
 * the page test also checks that the web view's last load is not the share success callback. A
 * mini program link goes to WeChat without a chooser.
 */
package com.prirenix.app000005.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.WebshellActivityTest;
import com.prirenix.app000005.common.AppUrls;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    static {
        TestServer.get();
    }

    /** Picks the platform in the share SDK's list; returns the labels it offered. */
    private static String pick(int which) {
        // The latest dialog shown; pick must run after the chooser opens, or it reads an older
        // dialog.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Read before clicking, so the labels returned are the ones offered right then, joined
        // with commas.
        String labels = String.join(",", (CharSequence[]) dialog.getItems());
        dialog.clickOnItem(which);
        // Settled so the toast the click leads to is posted before the caller reads it.
        AppRunner.settle();
        return labels;
    }

    @Test
    public void aPageSharesItsLinkAndTheShareSdkReportsNoApp() throws IOException {
        HomeActivity home = AppRunner.home();
        // The privileges page URL, encoded as the h5 action's url parameter.
        PushHelper.openSchema(home, "landevan://h5?url=" + Uri.encode(AppUrls.getPrivilegesUrl()));
        WebshellActivity shell = AppRunner.next(home);
        List<String> links = WebshellActivityTest.links(WebshellActivityTest.load(shell));

        // do_share(): the title bar's share button
        WebshellActivityTest.click(shell, links.get(0));
        // The title bar's right button, shown once the page's first link has run.
        View share = shell.findViewById(R.id.common_title_bar_right_button);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Four platforms in this order; index 0 is WeChat.
        assertEquals("微信,朋友圈,QQ,QQ空间", pick(0));
        assertEquals("需安装微信后再分享", ShadowToast.getTextOfLatestToast());

        // the page's own share link
        WebshellActivityTest.click(shell, links.get(2));
        // Index 2 of the same four-item list is QQ.
        pick(2);
        assertEquals("需安装QQ后再分享", ShadowToast.getTextOfLatestToast());
        WebView web = shell.findViewById(R.id.webshell_webview);
        assertNotEquals("javascript:share_success()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aMiniProgramGoesToWechatAndAnImageToThePlatformsAsked() {
        HomeActivity home = AppRunner.home();
        // With userName and path the share is a mini program; no chooser is opened and the test
        // only settles.
        PushHelper.openSchema(home, "landevan://share?title=" + Uri.encode("青云志") + "&content=" + Uri.encode("连载中")
                + "&userName=gh_0123456789ab&path=" + Uri.encode("/pages/book?id=1001"));
        AppRunner.settle();
        assertEquals("需安装微信后再分享", ShadowToast.getTextOfLatestToast());

        // media 12: QQ and QQ空间
        PushHelper.openSchema(home, "landevan://shareImg?media=12&imgurl=" + Uri.encode(TestServer.get().url() + "/img/cover_1001.png"));
        // Index 1 of the two-item list; the toast still asks for QQ.
        assertEquals("QQ,QQ空间", pick(1));
        assertEquals("需安装QQ后再分享", ShadowToast.getTextOfLatestToast());
    }
}
