package com.prirenix.app000005.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.reader.ReaderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReadPlanActivityTest {

    static {
        TestServer.get();
    }

    private ActivityController<ReaderActivity> reader;

    /** Closes the reader, so that it hears no events of later tests. */
    @After
    public void closeReader() {
        if (reader != null) {
            reader.pause().stop().destroy();
        }
    }

    /** The reading time (ms) the server has, by user. */
    private static Map<String, Long> readTimes(StubServer server) {
        return server.store.state("active/read_time", HashMap::new);
    }

    private static long readTime(StubServer server, String uid) {
        return readTimes(server).getOrDefault(uid, 0L);
    }

    @Test
    public void readingAndAutoReadingTimeAreReportedAndTheReadPlanShowsThem() throws InterruptedException {
        StubServer server = TestServer.get();
        String uid = server.users.findOrCreate("active:reader", new JSONObject());
        SessionManager.getInstance().saveSession(RuntimeEnvironment.getApplication(), server.users.login(uid), uid);
        // ten minutes read on earlier days; the config has the app send its time after two seconds
        readTimes(server).put(uid, 600000L);
        JSONObject config = server.store.state("config/app", () -> server.store.object("config/app"));
        config.put("lee_sent", 2000);
        try {
            HomeActivity home = AppRunner.home();
            PushHelper.openSchema(home, "landevan://read_chapter?id=1002&order_num=1");
            Intent open = shadowOf(home).getNextStartedActivity();
            reader = AppRunner.build(ReaderActivity.class, open);
            AppRunner.settle();

            // a few seconds on a page, then the reader goes to the background: the reading time is sent
            Thread.sleep(2500);
            reader.pause();
            AppRunner.waitFor(() -> readTime(server, uid) > 600000L + 2000);
            long read = readTime(server, uid);
            reader.resume();

            // a few seconds of automatic reading, then it is stopped: that time is sent too
            reader.get().findViewById(R.id.menu_view_group_auto_read).performClick();
            reader.get().autoReader.pause();
            Thread.sleep(2500);
            reader.get().autoReader.stop();
            AppRunner.waitFor(() -> readTime(server, uid) > read + 2000);

            // the plan: ten minutes read, the 10-minute reward to take
            PushHelper.openSchema(home, "landevan://read_plan");
            ReadPlanActivity plan = AppRunner.next(home);
            List<String> texts = AppRunner.texts(plan.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("10") && texts.contains("领取奖励"));
            plan.findViewById(R.id.tv_confirm).performClick();
            AppRunner.settle();
            assertEquals("已领取5书券", ShadowToast.getTextOfLatestToast());
            assertTrue(AppRunner.texts(plan.getWindow().getDecorView()).contains("继续阅读"));
        } finally {
            config.remove("lee_sent");
        }
    }
}
