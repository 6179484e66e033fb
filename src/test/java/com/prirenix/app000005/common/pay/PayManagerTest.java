/*
 * Drives the recharge page end to end against the stub server and checks that no channel completes
 * a payment. A user of its own is saved as the session, the home screen opens the charge schema
 * into the web shell, and the test clicks the page's first three links in turn. A subscriber
 * registered on EventBus collects the results the app posts, so the test can wait on their count
 * and then check outcome, code and the latest toast for each channel. Afterwards it reads the
 * server's order store to count this user's unpaid orders, and checks that the web view's last
 * load was not the success callback.
 */
package com.prirenix.app000005.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.WebshellActivityTest;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    static {
        // Calls TestServer.get() when the class loads, so the shared stub server is set up before
        // the first test runs.
        TestServer.get();
    }

    /** The payment results the app posts. */
    public static class Results {
        /**
         * Grows by one per delivered PayResult, in delivery order; the test reads index 0 as the
         * Alipay result and index 1 as the Huawei one.
         */
        public final List<PayResult> posted = new ArrayList<>();

        /**
         * greenrobot EventBus 2 finds subscriber methods by the name onEvent and the parameter
         * type, so this must stay public and keep its name.
         */
        public void onEvent(PayResult result) {
            posted.add(result);
        }
    }

    @Test
    public void theRechargePageOrdersAndEveryChannelLeavesTheOrderUnpaid() throws IOException {
        StubServer server = TestServer.get();
        // A user of its own keeps the owner filter below apart from orders other tests make.
        String uid = server.users.findOrCreate("pay:unpaid", new JSONObject());
        // Saved before the home screen starts, so the orders the page makes belong to this user.
        SessionManager.getInstance().saveSession(RuntimeEnvironment.getApplication(), server.users.login(uid), uid);
        HomeActivity home = AppRunner.home();
        PushHelper.openSchema(home, "landevan://charge");
        WebshellActivity shell = AppRunner.next(home);
        List<String> links = WebshellActivityTest.links(WebshellActivityTest.load(shell));
        Results results = new Results();
        // Registered only after the page has loaded; unregistered in finally so a failing
        // assertion cannot leave it subscribed for later tests.
        EventBus.getDefault().register(results);
        try {
            // WeChat: its SDK finds no WeChat app to pay with
            WebshellActivityTest.click(shell, links.get(0));
            // WeChat ends in a toast without posting a result: the Alipay step waits for exactly
            // one result and expects FAIL with code 4000, which would not hold if WeChat had
            // posted first.
            AppRunner.settle();
            assertEquals("无法支付", ShadowToast.getTextOfLatestToast());
            // Alipay answers 4000, a failed payment
            WebshellActivityTest.click(shell, links.get(1));
            // Waits on the result count instead of settling, since the test only proceeds once the
            // posted result is there.
            AppRunner.waitFor(() -> results.posted.size() == 1);
            assertEquals(PayResult.PayOutcome.FAIL, results.posted.get(0).payResult);
            assertEquals("4000", results.posted.get(0).resultMsg);
            assertEquals("支付失败，错误码：4000", ShadowToast.getTextOfLatestToast());
            // Huawei: HMS is missing
            WebshellActivityTest.click(shell, links.get(2));
            AppRunner.waitFor(() -> results.posted.size() == 2);
            assertEquals(PayResult.PayType.HUAWEI_PAY, results.posted.get(1).payType);
            assertEquals(PayResult.PayOutcome.FAIL, results.posted.get(1).payResult);
            assertEquals("支付失败,请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(results);
        }

        // one order a channel, the user's, none paid; the page never hears of a payment
        int unpaid = 0;
        // Falls back to an empty list when nothing is stored; each order's owner field tells users
        // apart.
        List<JSONObject> orders = server.store.state("pay/orders", ArrayList::new);
        for (JSONObject order : orders) {
            if (uid.equals(order.getString("owner"))) {
                assertEquals("unpaid", order.getString("status"));
                unpaid++;
            }
        }
        // Three, one for each clicked channel: WeChat, Alipay and Huawei.
        assertEquals(3, unpaid);
        WebView web = shell.findViewById(R.id.webshell_webview);
        // Only the last URL the web view loaded is compared.
        assertNotEquals("javascript:pay_success()", shadowOf(web).getLastLoadedUrl());
    }
}
