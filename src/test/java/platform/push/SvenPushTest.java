/*
 * Tests the push path from the app's start. connect lets the app ask for IMService, builds that
 * service from the recorded intent, and waits until the stub server's push socket has a client.
 * Each test pushes an encoded PushMessage on a channel and checks the outcome. A notification's
 * tap goes through SvenPushReceiver to the message's jump link, a silent push opens its link with
 * no notification, and a message on an unknown channel shows nothing. The service is destroyed
 * after each test, so the next connect starts fresh.
 */
package platform.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.active.ReadPlanActivity;
import com.prirenix.app000005.common.push.SvenPushReceiver;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.PushExtra;
import platform.push.protobuf.im.common.PushMessage;
import platform.push.service.IMService;
import stubserver.PushSocket;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SvenPushTest {

    static {
        // where the push address is asked for, as -Dpush.port gives it
        IMService.port = TestServer.get().port();
    }

    /**
     * Set by connect and destroyed by disconnect; it stays null if a test fails before building
     * it.
     */
    private IMService service;

    /** The app from its start, with the push service it asked for running and logged in to the push socket. */
    private PushSocket connect() {
        AppRunner.home();
        // Robolectric only records the app's request to start the service, so the test builds the
        // service from that intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IMService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(IMService.class, started).create().get();
        StubServer server = TestServer.get();
        // The socket appears in the store when a connection is made; clients() above zero means
        // the service is on it.
        AppRunner.waitFor(() -> server.store.state.get("push/socket") != null
                && ((PushSocket) server.store.state.get("push/socket")).clients() > 0);
        return (PushSocket) server.store.state.get("push/socket");
    }

    @After
    public void disconnect() {
        if (service != null) {
            service.onDestroy();
        }
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Taps the notification: its broadcast goes to SvenPushReceiver; returns what that opened, in order. */
    private static List<Intent> tap(Notification notification) {
        Application app = RuntimeEnvironment.getApplication();
        // The saved intent is what the notification's broadcast would carry, and onReceive is
        // called with it directly instead of sending it.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        new SvenPushReceiver().onReceive(app, opened);
        List<Intent> out = new ArrayList<>();
        // Takes every started activity, inserting each at index 0, which reverses the order they
        // are returned in. The tests read the last element as the page finally opened.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            out.add(0, i);
        }
        return out;
    }

    private static ByteString message(String title, String jump) {
        // Every message has content; the jump link is optional and is carried in PushExtra.
        PushMessage.Builder message = new PushMessage.Builder().title(title).content("点击查看");
        if (jump != null) {
            message.extra(new PushExtra.Builder().jump(jump).build());
        }
        // The encoded protobuf bytes are what the socket sends.
        return ByteString.of(message.build().encode());
    }

    @Test
    public void aPushedMessageShowsAndItsTapOpensItsLink() throws Exception {
        PushSocket socket = connect();
        // push returns the message id, which shows up in answered() once the app acknowledges the
        // message.
        long mid = socket.push(ChannelType.PUSH.getValue(), message("《青云志》更新了", "landevan://book_detail?id=1003"));
        AppRunner.waitFor(() -> socket.answered().contains(mid) && !notifications().isEmpty());
        Notification shown = notifications().get(0);
        assertEquals("《青云志》更新了", shown.extras.getString(Notification.EXTRA_TITLE));
        List<Intent> opened = tap(shown);
        // The last opened activity is the detail page for the link's id.
        Intent detail = opened.get(opened.size() - 1);
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("NOVEL_ID"));

        // a silent push opens its link over the page on top, with no notification
        socket.push(ChannelType.SILENT_PUSH.getValue(), message("", "landevan://book_detail?id=1005"));
        Application app = RuntimeEnvironment.getApplication();
        // No tap here: the silent push starts the activity itself, so the test waits until one has
        // been started.
        AppRunner.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("1005", shadowOf(app).getNextStartedActivity().getStringExtra("NOVEL_ID"));
        // Still only the first notification.
        assertEquals(1, notifications().size());
    }

    @Test
    public void aTapOnAReadPlanLinkOpensTheReadPlan() throws Exception {
        PushSocket socket = connect();
        socket.push(ChannelType.PUSH.getValue(), message("本周阅读计划", "landevan://read_plan"));
        AppRunner.waitFor(() -> !notifications().isEmpty());
        List<Intent> opened = tap(notifications().get(0));
        assertEquals(ReadPlanActivity.class.getName(), opened.get(opened.size() - 1).getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutALinkOpensHomeOnly() throws Exception {
        PushSocket socket = connect();
        socket.push(ChannelType.PUSH.getValue(), message("签到提醒", null));
        AppRunner.waitFor(() -> !notifications().isEmpty());
        List<Intent> opened = tap(notifications().get(0));
        // Without a jump link, the home screen is the only activity opened.
        assertEquals(1, opened.size());
        assertEquals(HomeActivity.class.getName(), opened.get(0).getComponent().getClassName());
    }

    @Test
    public void aMessageOfAnUnknownChannelIsAnsweredButNotShown() throws Exception {
        PushSocket socket = connect();
        // A channel value with no handling in the app.
        long mid = socket.push(42, message("?", "landevan://book_detail?id=1003"));
        // The message is still acknowledged, so its id shows up in answered().
        AppRunner.waitFor(() -> socket.answered().contains(mid));
        // Settles afterwards, so any late notification or activity start would have happened
        // before the checks.
        AppRunner.settle();
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
