/*
 * Checks the pages and receivers the phone vendors' push services reach. tap builds one
 * intermediate page with a push link whose schema parameter carries an encoded book link, expects
 * the page to finish at once, and returns the activity started most recently before draining the
 * rest. The first test expects each page to forward to the book's detail screen with its id; the
 * second hands each vendor receiver a token and waits until the server's push config holds it, or
 * checks the value kept in AppUrls.
 */
package com.prirenix.app000005.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.AppUrls;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {

    static {
        TestServer.get();
    }

    /** The page the vendor's notification opens, with the push's link; returns the page it opened last. */
    private static Intent tap(Class<? extends Activity> page, String uri) {
        // The push link becomes the intent's data, as the vendor's notification would deliver it.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app, page);
        Activity opened = AppRunner.build(page, intent).get();
        // Each page only forwards and closes itself.
        assertTrue(opened.isFinishing());
        // Robolectric hands back the most recently started activity first.
        Intent last = shadowOf(app).getNextStartedActivity();
        // Popped until empty so the next tap sees only the pages it starts itself.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what it opened before (Home)
        }
        return last;
    }

    @Test
    public void theVendorsNotificationsOpenTheirLinksThroughTheirPages() {
        AppRunner.home();
        // Encoded once so its own ? and = stay inside the schema parameter instead of splitting
        // the push link's query.
        String link = Uri.encode("landevan://book_detail?id=1004");
        // Xiaomi, Huawei and Meizu open ThirdPushActivity; vivo and OPPO their own pages
        Intent[] opened = {
                tap(ThirdPushActivity.class, "landevan://push?msg_id=11&schema=" + link),
                tap(VivoIntermediateActivity.class, "landevan://push?msg_id=12&schema=" + link),
                tap(OppoPushIntermediateActivity.class, "command://push?msg_id=13&schema=" + link)};
        // Every page must open the detail screen for the same book, 1004.
        for (Intent detail : opened) {
            assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("1004", detail.getStringExtra("NOVEL_ID"));
        }
    }

    @Test
    public void theVendorsPushTokensAreKeptAndBound() {
        AppRunner.home();
        Application app = RuntimeEnvironment.getApplication();
        // The server's live map: the waitFor lambdas see bindings added while the test runs.
        // Element 0 of each value is compared with the token.
        Map<String, String[]> bound = TestServer.get().store.state("config/push", HashMap::new);

        Bundle extras = new Bundle();
        extras.putString("belongId", "1");
        new EmuiPushReceiver().onToken(app, "huawei-token", extras);
        AppRunner.waitFor(() -> bound.values().stream().anyMatch(t -> t[0].equals("huawei-token")));
        // Besides the server binding, the Huawei token is also kept in AppUrls.pushToken.
        assertEquals("huawei-token", AppUrls.pushToken);

        new VivoPushReceiver().a(app, "vivo-token");
        // For vivo only the server binding is checked.
        AppRunner.waitFor(() -> bound.values().stream().anyMatch(t -> t[0].equals("vivo-token")));

        new MiuiPushReceiver().b(app, new MiPushCommandMessage("register", Collections.singletonList("xiaomi-regid"), 0));
        // The Xiaomi registration is checked only through AppUrls.apnsToken, with no wait on the
        // server.
        assertEquals("xiaomi-regid", AppUrls.apnsToken);
    }
}
