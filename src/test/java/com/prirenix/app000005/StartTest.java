package com.prirenix.app000005;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.active.PrivacyNoticeActivity;
import com.prirenix.app000005.bookshelf.BookShelfFragment;
import com.prirenix.app000005.common.RedDotManager;
import com.prirenix.app000005.common.model.SearchHistory;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.essence.EssenceFragment;
import com.prirenix.app000005.find.fragment.FindFragment;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.personalcenter.MineFragment;
import com.prirenix.app000005.recommed.RecommendFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;

import de.greenrobot.event.EventBus;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static {
        TestServer.get();
    }

    private static Activity launch(Intent intent) {
        return AppRunner.launch(intent);
    }

    @Test
    public void firstRunGoesThroughTheGenderChoiceToHomeAndTheNotice() {
        Activity choose = AppRunner.next(launch(null));
        assertEquals(ChooseSexActivity.class, choose.getClass());
        choose.findViewById(R.id.choose_sex_female_button).performClick();
        assertEquals("2", PrefsUtils.getString("choose_sex", ""));
        HomeActivity home = AppRunner.next(choose);
        assertTrue(choose.isFinishing());
        assertEquals(PrivacyNoticeActivity.class, AppRunner.next(home).getClass());
    }

    @Test
    public void laterRunGoesStraightHome() {
        PrefsUtils.putBoolean("is_choose_sex", true);
        PrefsUtils.putInt("version_code", com.prirenix.app000005.common.utils.DeviceInfoUtils.getVersionCode());
        assertEquals(HomeActivity.class, AppRunner.next(launch(null)).getClass());
    }

    @Test
    public void aSplashPictureOpensTheAdPage() {
        try {
            Activity splash = launchWithSplashPicture(TestServer.get().url() + "/img/cover_1001.png");
            AppRunner.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(AdActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            splashPictures().clear();
        }
    }

    @Test
    public void aSplashPictureThatFailsAfterTheWaitOpensTheNextPageOnce() throws Exception {
        try (ServerSocket slow = new ServerSocket(0)) {
            slow.setSoTimeout(10000);
            String picUrl = "http://127.0.0.1:" + slow.getLocalPort() + "/ad.png";
            Activity splash = launchWithSplashPicture(picUrl);
            Socket picture = slow.accept();
            AppRunner.idle(3000);
            assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // joins the splash's request, so it hears of the failure with it
            boolean[] failed = {false};
            Picasso.with(splash).load(picUrl).fetch(new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    failed[0] = true;
                }
            });
            picture.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
            picture.close();
            AppRunner.waitFor(() -> failed[0]);
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            splashPictures().clear();
        }
    }

    /** The splash pictures of the app's config on the server; a test that adds one clears them. */
    private static JSONArray splashPictures() {
        StubServer server = TestServer.get();
        return server.store.state("config/app", () -> server.store.object("config/app")).getJSONObject("splash_screen").getJSONArray("list");
    }

    /** Starts the app on a later run (gender chosen, not the first start), with one splash picture. */
    private static Activity launchWithSplashPicture(String picUrl) {
        JSONObject item = new JSONObject();
        item.put("pic_url", picUrl);
        splashPictures().add(item);
        PrefsUtils.putBoolean("is_choose_sex", true);
        PrefsUtils.putBoolean("is_first_login", false);
        return launch(null);
    }

    @Test
    public void aSchemaInTheLaunchLinkOpensItsPageFromHome() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("landevan://open?schema=" + Uri.encode("landevan://book_detail?id=1002")));
        PrefsUtils.putBoolean("is_choose_sex", true);
        PrefsUtils.putBoolean("privacy_show", true);
        HomeActivity home = AppRunner.next(launch(view));
        AppRunner.idle(300);
        Intent started;
        do {
            started = shadowOf(home).getNextStartedActivity();  // after Home's popup queue
        } while (!started.getComponent().getClassName().equals(NovelDetailActivity.class.getName()));
        assertEquals("1002", started.getStringExtra("NOVEL_ID"));
    }

    @Test
    public void aRedDotFromTheServerShowsOnItsTabUntilOpened() {
        AppRunner.signedIn("13800000601");
        HomeActivity home = AppRunner.home();
        View mineDot = home.findViewById(R.id.iv_mine_tab_reddot);
        home.findViewById(R.id.mine_tab).performClick();
        assertEquals(View.GONE, mineDot.getVisibility());
        home.findViewById(R.id.bookshelf_tab).performClick();
        // a system message newer than the tab's last visit, not read by this user
        TestServer.get().store.object("config/home").getJSONArray("reddots").getJSONObject(0).put("timestamp", System.currentTimeMillis() / 1000);
        com.prirenix.app000005.common.push.PushHelper.openSchema(home, "landevan://reddot");
        AppRunner.waitFor(() -> mineDot.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.mine_tab).performClick();
        assertEquals(View.GONE, mineDot.getVisibility());
    }

    @Test
    public void anIdThatTurnsRedIsNamedInTheRedDotEvent() {
        String id = "card_" + System.nanoTime();  // one the app has not seen
        RedDotManager.INSTANCE.updateServerReddot(id, System.currentTimeMillis() / 1000, null);
        assertTrue(EventBus.getDefault().getStickyEvent(SearchHistory.class).searchHistoryIds.contains(id));
    }

    @Test
    public void theTabsSwitchAndBackTwiceLeaves() {
        HomeActivity home = AppRunner.home();
        int[] tabs = {R.id.bookshelf_tab, R.id.selection_tab, R.id.recommend_tab, R.id.discovery_tab, R.id.mine_tab};
        Class<?>[] shown = {BookShelfFragment.class, EssenceFragment.class, RecommendFragment.class, FindFragment.class, MineFragment.class};
        assertEquals(View.VISIBLE, home.findViewById(R.id.recommend_tab).getVisibility());
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            AppRunner.settle();
            Fragment visible = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    visible = f;
                }
            }
            assertEquals(shown[i], visible.getClass());
        }
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
