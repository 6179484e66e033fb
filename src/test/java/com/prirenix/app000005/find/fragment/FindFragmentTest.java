/*
 * Checks the discovery tab's cards as the server sends them. It checks their texts and the screens
 * the ranking card and the library entry start. It checks that a card's red dot goes once the card
 * is opened. It also checks that the cards are saved, so that a new AppConfig reads back the same
 * list.
 */
package com.prirenix.app000005.find.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.find.BookClassificationActivity;
import com.prirenix.app000005.find.FindRunner;
import com.prirenix.app000005.find.RankingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    static {
        // Touches the shared test server when the class loads, before any test starts the app.
        TestServer.get();
    }

    @Test
    public void theDiscoveryTabShowsTheServerCardsAndOpensThem() {
        HomeActivity home = FindRunner.discovery();
        // Texts are gathered from the whole discovery list, so all cards are searched at once.
        List<String> texts = AppRunner.texts(home.findViewById(R.id.lv_find));
        // the icon row, the single cards, and the comment card with the square's newest comments
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("书库", "排行榜", "收支明细",
                "按频道、分类和进度找书", "书评广场", "山间客", "《青云志》")));
        // the comic card lists the catalogue's comic, the picture card its pictures
        assertTrue(AppRunner.texts(FindRunner.card(home, "漫画")).contains("猫咪侦探社"));
        // Each card is found by a text it shows, then searched for its books.
        assertTrue(AppRunner.texts(FindRunner.card(home, "热门推荐")).contains("星河尽头"));

        FindRunner.card(home, "畅销、更新、好评").performClick();
        // Only the component of the started intent is checked; the rankings screen itself is not
        // run.
        assertEquals(RankingMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        FindRunner.click(home.findViewById(R.id.lv_find), "书库");
        assertEquals(BookClassificationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCardShowsItsRedDotUntilItIsOpened() {
        FindRunner.login("7001");
        // A dot for the library card with a count of 0; it must still be visible.
        JSONObject dot = FindRunner.addHomeDot("stacks", 0);
        try {
            HomeActivity home = FindRunner.discovery();
            // A revisit makes discovery ask for the dots again, so the new dot reaches the card.
            FindRunner.revisitDiscovery(home);
            View card = FindRunner.card(home, "按频道、分类和进度找书");
            assertEquals(View.VISIBLE, card.findViewById(R.id.red_dot).getVisibility());
            card.performClick();
            // Opening the card hides the dot on the row that was tapped.
            assertEquals(View.GONE, card.findViewById(R.id.red_dot).getVisibility());
            // A row made afresh also hides it, so the cleared state is kept beyond that one view.
            assertEquals(View.GONE, FindRunner.card(home, "按频道、分类和进度找书").findViewById(R.id.red_dot).getVisibility());
        } finally {
            FindRunner.removeHomeDot(dot);
        }
    }

    @Test
    public void theServerCardsAreKeptForTheNextStart() throws Exception {
        FindRunner.discovery();
        // The cards are turned to JSON after discovery has loaded them from the server.
        String cards = JSON.toJSONString(AppConfig.getInstance().getFindItems());
        // the config as the next start of the app reads it from its preferences
        Constructor<AppConfig> nextStart = AppConfig.class.getDeclaredConstructor();
        // The private constructor is opened to get a fresh AppConfig that reads from the saved
        // preferences, as the next start would.
        nextStart.setAccessible(true);
        // Equal JSON shows that the saved cards match the loaded ones.
        assertEquals(cards, JSON.toJSONString(nextStart.newInstance().getFindItems()));
    }
}
