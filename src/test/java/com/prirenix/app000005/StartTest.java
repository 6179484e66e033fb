/*
 * Tests how the app starts: the first run through the gender choice and the privacy notice, a
 * later run straight to Home, a splash picture leading to the ad page, a launch link carrying a
 * schema, a server red dot on the mine tab, and tab switching with two back presses. Each launch
 * goes through AppRunner.launch, which first destroys the activities of the previous launch. The
 * preferences a test sets beforehand decide which path the splash screen takes.
 */
package com.prirenix.app000005;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.active.PrivacyNoticeActivity;
import com.prirenix.app000005.bookshelf.BookShelfFragment;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.essence.EssenceFragment;
import com.prirenix.app000005.find.fragment.FindFragment;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.personalcenter.MineFragment;
import com.prirenix.app000005.recommed.RecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static {
        TestServer.get();
    }

    /**
     * A null intent launches as a plain ACTION_MAIN start, the way the launcher does.
     */
    private static Activity launch(Intent intent) {
        return AppRunner.launch(intent);
    }

    @Test
    public void firstRunGoesThroughTheGenderChoiceToHomeAndTheNotice() {
        // No start preferences are set, so the splash screen leads to the gender choice.
        Activity choose = AppRunner.next(launch(null));
        assertEquals(ChooseSexActivity.class, choose.getClass());
        choose.findViewById(R.id.choose_sex_female_button).performClick();
        // The female button stores "2" under choose_sex before Home opens.
        assertEquals("2", PrefsUtils.getString("choose_sex", ""));
        HomeActivity home = AppRunner.next(choose);
        assertTrue(choose.isFinishing());
        // On a first run, Home's popup queue starts the privacy notice first.
        assertEquals(PrivacyNoticeActivity.class, AppRunner.next(home).getClass());
    }

    @Test
    public void laterRunGoesStraightHome() {
        // With the gender marked as chosen and the stored version code equal to the installed one,
        // the splash screen goes straight to Home.
        PrefsUtils.putBoolean("is_choose_sex", true);
        PrefsUtils.putInt("version_code", com.prirenix.app000005.common.utils.DeviceInfoUtils.getVersionCode());
        assertEquals(HomeActivity.class, AppRunner.next(launch(null)).getClass());
    }

    @Test
    public void aSplashPictureOpensTheAdPage() {
        StubServer server = TestServer.get();
        JSONObject app = server.store.state("config/app", () -> server.store.object("config/app"));
        JSONObject item = new JSONObject();
        item.put("pic_url", server.url() + "/img/cover_1001.png");
        app.getJSONObject("splash_screen").getJSONArray("list").add(item);
        // The picture is added to the server's app config in place, and the finally block empties
        // the list again so later tests see no splash picture.
        try {
            PrefsUtils.putBoolean("is_choose_sex", true);
            PrefsUtils.putBoolean("is_first_login", false);
            Activity splash = launch(null);
            // peekNextStartedActivity does not consume the intent, so the wait leaves it for the
            // getNextStartedActivity call below.
            AppRunner.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(AdActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            app.getJSONObject("splash_screen").getJSONArray("list").clear();
        }
    }

    @Test
    public void aSchemaInTheLaunchLinkOpensItsPageFromHome() {
        // The inner schema is encoded so that its own query stays inside the outer schema
        // parameter.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("landevan://open?schema=" + Uri.encode("landevan://book_detail?id=1002")));
        PrefsUtils.putBoolean("is_choose_sex", true);
        PrefsUtils.putBoolean("privacy_show", true);
        HomeActivity home = AppRunner.next(launch(view));
        AppRunner.idle(300);
        Intent started;
        // Drains the started activities one by one until the novel detail page appears, skipping
        // what Home's popup queue started first.
        do {
            started = shadowOf(home).getNextStartedActivity();  // after Home's popup queue
        } while (!started.getComponent().getClassName().equals(NovelDetailActivity.class.getName()));
        assertEquals("1002", started.getStringExtra("NOVEL_ID"));
    }

    @Test
    public void aRedDotFromTheServerShowsOnItsTabUntilOpened() {
        // Saves a session before Home loads, as a user signed in on an earlier run, so no login
        // event goes out.
        AppRunner.signedIn("13800000601");
        HomeActivity home = AppRunner.home();
        View mineDot = home.findViewById(R.id.iv_mine_tab_reddot);
        home.findViewById(R.id.mine_tab).performClick();
        // Opening the mine tab hides the dot.
        assertEquals(View.GONE, mineDot.getVisibility());
        home.findViewById(R.id.bookshelf_tab).performClick();
        // a system message newer than the tab's last visit, not read by this user
        TestServer.get().store.object("config/home").getJSONArray("reddots").getJSONObject(0).put("timestamp", System.currentTimeMillis() / 1000);
        // The reddot link makes Home check its red dots again, against the changed server config.
        com.prirenix.app000005.common.push.PushHelper.openSchema(home, "landevan://reddot");
        AppRunner.waitFor(() -> mineDot.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.mine_tab).performClick();
        assertEquals(View.GONE, mineDot.getVisibility());
    }

    @Test
    public void theTabsSwitchAndBackTwiceLeaves() {
        HomeActivity home = AppRunner.home();
        // The two arrays run in parallel: clicking tabs[i] must leave a fragment of class shown[i]
        // visible.
        int[] tabs = {R.id.bookshelf_tab, R.id.selection_tab, R.id.recommend_tab, R.id.discovery_tab, R.id.mine_tab};
        Class<?>[] shown = {BookShelfFragment.class, EssenceFragment.class, RecommendFragment.class, FindFragment.class, MineFragment.class};
        assertEquals(View.VISIBLE, home.findViewById(R.id.recommend_tab).getVisibility());
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            AppRunner.settle();
            // Takes the last visible fragment the manager lists.
            Fragment visible = null;
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    visible = f;
                }
            }
            assertEquals(shown[i], visible.getClass());
        }
        // The first back press alone does not leave Home; only the second one finishes it.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
