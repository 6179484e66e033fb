/*
 * Tests the guide queue. GuideLauncher.showQueue starts a queue activity on Home, which starts
 * each guide's popup for a result and moves on when that result comes back. runStartedQueue plays
 * a user through the queue: it starts each popup, closes it and returns RESULT_OK until the queue
 * finishes itself. Before each test the server's app config gets its popups switched on and
 * ReadScheduleGuide gets a schedule. After each test those keys and the schedule are removed, so
 * later tests see the config unchanged. Several guides show only once, and the tests rely on that
 * memory across runs.
 */
package com.prirenix.app000005.common.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.active.FreshSignActivity;
import com.prirenix.app000005.active.GoodBookActivity;
import com.prirenix.app000005.active.OldUserGuideActivity;
import com.prirenix.app000005.active.ReadScheduleActivity;
import com.prirenix.app000005.active.RedPackageActivity;
import com.prirenix.app000005.active.RequestAuthorizationActivity;
import com.prirenix.app000005.active.UpdateGiftActivity;
import com.prirenix.app000005.common.CommentRequest;
import com.prirenix.app000005.common.guide.items.FreshSignGuide;
import com.prirenix.app000005.common.guide.items.GoodBookGuide;
import com.prirenix.app000005.common.guide.items.OldUserGuide;
import com.prirenix.app000005.common.guide.items.PrivacyNoticeGuide;
import com.prirenix.app000005.common.guide.items.ReadScheduleGuide;
import com.prirenix.app000005.common.guide.items.RedPackageGuide;
import com.prirenix.app000005.common.guide.items.RequestAuthorizationGuide;
import com.prirenix.app000005.common.guide.items.UpdateGiftGuide;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.personalcenter.api.PersonalScheduleModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GuideLauncherTest {

    static {
        TestServer.get();
    }

    /**
     * These are the config keys the tests set, by index: sign-in welfare, share-bag URL, update
     * benefits, channel popup and index popup. restoreConfig removes all of them.
     */
    private static final String[] CONFIG = {"sign_newwelfare_info", "share_bag_request_url", "show_update_benefits", "channel_pop", "index_pop"};

    /** The app config of a day with every popup on: a sign-in welfare, a share bag, new benefits, a channel's book. */
    @Before
    public void popupsInTheConfig() {
        StubServer server = TestServer.get();
        // state returns the store's shared config object, built by the supplier when the store has
        // none yet, so puts made here change what the app fetches.
        JSONObject app = server.store.state("config/app", () -> server.store.object("config/app"));
        JSONObject welfare = new JSONObject();
        welfare.put("timestamp", "1765843200");
        app.put(CONFIG[0], welfare);
        app.put(CONFIG[1], server.url() + "/api/active/share_bag");
        app.put(CONFIG[2], 1);
        JSONObject pop = new JSONObject();
        pop.put("title", "好书推荐");
        pop.put("summary", "《青云志》连载中");
        pop.put("btn_text", "去看看");
        pop.put("schema", "landevan://book_detail?id=1001");
        app.put(CONFIG[3], pop);
        PersonalScheduleModel.ScheduleItem schedule = new PersonalScheduleModel.ScheduleItem();
        schedule.title = "阅读计划";
        schedule.content = "每天读满30分钟，领书券";
        ReadScheduleGuide.schedule = schedule;
    }

    @After
    public void restoreConfig() {
        StubServer server = TestServer.get();
        JSONObject app = server.store.state("config/app", () -> server.store.object("config/app"));
        for (String key : CONFIG) {
            app.remove(key);
        }
        // The schedule is a static field, so leaving it set would carry it into later tests.
        ReadScheduleGuide.schedule = null;
    }

    /** The queue run on Home: each popup it opens is shown, then closed; returns the popups in order. */
    private static List<Activity> runQueue(HomeActivity home, ActivityQueueItem... items) {
        GuideLauncher.showQueue(home, items);
        return runStartedQueue(home);
    }

    /** Runs the queue that Home started last. */
    public static List<Activity> runStartedQueue(HomeActivity home) {
        Activity queue = AppRunner.next(home);
        List<Activity> shown = new ArrayList<>();
        // Each turn takes the popup the queue started. A popup requested with the NEXT or BREAK
        // code is started, closed and answered with RESULT_OK, which makes the queue start the
        // next popup or finish.
        while (!queue.isFinishing()) {
            ShadowActivity.IntentForResult popup = shadowOf(queue).getNextStartedActivityForResult();
            if (popup.requestCode == QueueItem.Action.NEXT.code || popup.requestCode == QueueItem.Action.BREAK.code) {
                Activity page = AppRunner.start(popup.intent);
                shown.add(page);
                page.finish();
                shadowOf(queue).receiveResult(popup.intent, Activity.RESULT_OK, null);
            }
        }
        return shown;
    }

    /** Home as the app starts it, with the guide queue it starts itself, for a visitor. */
    private static HomeActivity homeWithItsGuides() {
        // Logs out through a Home instance, then launches the app afresh; the activity started
        // next is the Home that opens its own guide queue.
        SessionManager.getInstance().logout(AppRunner.home());
        return AppRunner.next(AppRunner.launch(null));
    }

    private static List<Class<?>> classes(List<Activity> pages) {
        List<Class<?>> out = new ArrayList<>();
        for (Activity page : pages) {
            out.add(page.getClass());
        }
        return out;
    }

    @Test
    public void homeRunsTheGuideQueueUntilAPopupEndsIt() {
        List<Activity> shown = runStartedQueue(homeWithItsGuides());
        // the share bag ends the queue once it is closed
        assertEquals(Arrays.asList(FreshSignActivity.class, RedPackageActivity.class), classes(shown));
        assertTrue(AppRunner.texts(shown.get(0).getWindow().getDecorView()).contains("新用户签到福利"));
        assertTrue(AppRunner.texts(shown.get(1).getWindow().getDecorView()).contains("1.88元"));

        // the next run goes on past them
        assertEquals(Arrays.asList(ReadScheduleActivity.class, UpdateGiftActivity.class,
                OldUserGuideActivity.class, GoodBookActivity.class, RequestAuthorizationActivity.class),
                classes(runStartedQueue(homeWithItsGuides())));
    }

    @Test
    public void theGoodBookPopupShowsOnceForTheChannelThenOncePerShareCampaign() {
        HomeActivity home = AppRunner.home();
        // The channel popup shows on the first run only; a second run of the same guide shows
        // nothing.
        assertEquals(1, runQueue(home, new GoodBookGuide()).size());
        assertEquals(0, runQueue(home, new GoodBookGuide()).size());

        StubServer server = TestServer.get();
        JSONObject pop = new JSONObject();
        pop.put("title", "分享有礼");
        pop.put("schema", "landevan://share_invite");
        pop.put("ctime", "1");
        // Adds an index popup with ctime 1; after a config refresh the guide shows it once.
        server.store.<JSONObject>state("config/app", () -> null).put(CONFIG[4], pop);
        // Makes the app fetch the config again, so that it sees the new key.
        CommentRequest.refreshAppConfig();
        AppRunner.settle();
        List<Activity> shown = runQueue(home, new GoodBookGuide());
        assertTrue(AppRunner.texts(shown.get(0).getWindow().getDecorView()).contains("分享有礼"));
        assertEquals(0, runQueue(home, new GoodBookGuide()).size());

        // The same object is held in the store, so changing it here changes what the next refresh
        // returns; a new ctime shows the popup once more.
        pop.put("ctime", "2");
        CommentRequest.refreshAppConfig();
        AppRunner.settle();
        assertEquals(1, runQueue(home, new GoodBookGuide()).size());
    }

    @Test
    public void theLoginPagesGuideShowsOncePerVersion() {
        HomeActivity home = AppRunner.home();
        PushHelper.openSchema(home, "landevan://login");
        Activity login = AppRunner.next(home);
        // Opening the login page starts the inner guide on the first visit.
        Intent guide = shadowOf(login).getNextStartedActivity();
        assertEquals(InnerGuideActivity.class.getName(), guide.getComponent().getClassName());
        // the page gives no layouts, so the guide has nothing to show and closes
        assertTrue(AppRunner.start(guide).isFinishing());
        // Drains Home's started-activity list, so the second visit is checked only against what it
        // opens itself.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the rest of what the login page opened
        }

        PushHelper.openSchema(home, "landevan://login");
        AppRunner.next(home);
        // On the second visit, none of the started activities may be the inner guide.
        for (Intent opened; (opened = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(InnerGuideActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void aQueueRecreatedWhileAPopupIsOpenGoesOnAfterThatPopup() {
        HomeActivity home = AppRunner.home();
        GuideLauncher.showQueue(home, new RequestAuthorizationGuide(), new UpdateGiftGuide());
        Intent start = shadowOf(home).getNextStartedActivity();
        // Drains Home's for-result list before the queue is built by hand.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // what earlier pages started
        }
        // Builds the queue activity from the intent Home was asked to start, which gives a
        // controller that can recreate it.
        ActivityController<PageQueueMainActivity> queue = AppRunner.build(PageQueueMainActivity.class, start);
        ShadowActivity.IntentForResult first = shadowOf(queue.get()).getNextStartedActivityForResult();
        assertEquals(RequestAuthorizationActivity.class.getName(), first.intent.getComponent().getClassName());
        // the queue is recreated (a rotation) while the first popup is open, then the popup closes
        queue.recreate();
        // After recreation the queue starts nothing new, so the first popup is not shown twice.
        // Its result still reaches the new instance and moves the queue on to the update gift.
        assertNull(shadowOf(queue.get()).getNextStartedActivityForResult());
        shadowOf(queue.get()).receiveResult(first.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult next = shadowOf(queue.get()).getNextStartedActivityForResult();
        assertEquals(UpdateGiftActivity.class.getName(), next.intent.getComponent().getClassName());
    }
}
