/*
 * Opens the recommendation tab from Home, finds the RecommendFragment's list among the fragments
 * the manager holds, and checks the list's size and its first row. Clicking that row must start
 * NovelDetailActivity for the book it shows.
 */
package com.prirenix.app000005.recommed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    static {
        TestServer.get();
    }

    @Test
    public void theTabListsTheRecommendedBooksAndABookOpensItsDetail() {
        HomeActivity home = AppRunner.home();
        home.findViewById(R.id.recommend_tab).performClick();
        // Settling lets the tab's fragment attach and its list fill before the fragments are
        // searched.
        AppRunner.settle();
        ListView list = null;
        // list stays null unless a RecommendFragment is attached; if several were, the last one
        // would win.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecommendFragment) {
                list = f.getView().findViewById(R.id.list_view);
            }
        }
        // the books of both cards, in their order
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(AppRunner.texts(list.getChildAt(0)).containsAll(asList("星河尽头", "科幻", "苏晚")));

        // The first row is book 1003, whose name, tag and author were checked above, so its detail
        // opens with that id.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("NOVEL_ID"));
    }
}
