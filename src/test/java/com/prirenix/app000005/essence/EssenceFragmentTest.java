/*
 * Opens the home screen's selection tab and checks its channel titles and pages. The public
 * helpers are shared with EssenceChannelFragmentTest: openTab clicks the tab and finds the
 * EssenceFragment's view, shownPage asks the pager's adapter for the current page's fragment,
 * shownList takes that page's novel list, adapter unwraps the list's header adapter, and withText
 * searches a view tree for a TextView with exactly the given text. The second test inserts an
 * empty channel into the server's live channel array and removes it in finally, so other tests see
 * the original channels.
 */
package com.prirenix.app000005.essence;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.essence.channel.EssenceListAdapter;
import com.prirenix.app000005.find.LibraryFragment;
import com.prirenix.app000005.find.RankingMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EssenceFragmentTest {

    static {
        TestServer.get();
    }

    /** The selection tab of a freshly started app. */
    public static View openTab(HomeActivity home) {
        // Settled after the click so the fragment is added and its view built before the search.
        home.findViewById(R.id.selection_tab).performClick();
        AppRunner.settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof EssenceFragment) {
                return f.getView();
            }
        }
        // Reached when no EssenceFragment is attached after the click.
        throw new AssertionError("no selection tab");
    }

    /** The list of the channel the tab's pager shows. */
    public static ListView shownList(View tab) {
        return shownPage(tab).getView().findViewById(R.id.essence_channel_novels_list_view);
    }

    private static Fragment shownPage(View tab) {
        ViewPager pager = tab.findViewById(R.id.view_pager);
        // The support library's fragment pager adapters return the fragment already added for that
        // position, so this reads the page on screen rather than building a new one.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    public static EssenceListAdapter adapter(ListView list) {
        // The list carries header views, so getAdapter returns the HeaderViewListAdapter wrapper
        // around the channel's adapter.
        return (EssenceListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The visible view under root that shows the text. */
    public static View withText(View root, String text) {
        // Exact match on the whole text; the search is depth first and returns the first match in
        // child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof check in the condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Callers call performClick on the result directly, so a missing text fails there.
        return null;
    }

    @Test
    public void theTabShowsTheChannelsAndATitleShowsItsChannelsList() {
        View tab = openTab(AppRunner.home());
        // Five titles in this order; positions 3 and 4 are the library and the rankings.
        assertEquals(asList("精选", "女生", "漫画", "书库", "排行"), AppRunner.texts(tab.findViewById(R.id.magic_indicator)));
        assertTrue(AppRunner.texts(shownList(tab)).contains("热门推荐"));

        withText(tab.findViewById(R.id.magic_indicator), "女生").performClick();
        AppRunner.settle();
        // Clicking the second title moves the pager to index 1.
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(AppRunner.texts(shownList(tab)).contains("女生热读"));

        // the library and the rankings are pages of their own
        withText(tab.findViewById(R.id.magic_indicator), "书库").performClick();
        AppRunner.settle();
        assertEquals(LibraryFragment.class, shownPage(tab).getClass());
        withText(tab.findViewById(R.id.magic_indicator), "排行").performClick();
        AppRunner.settle();
        assertEquals(RankingMainFragment.class, shownPage(tab).getClass());
    }

    @Test
    public void aChannelWithoutSectionsShowsNoRows() {
        StubServer server = TestServer.get();
        // The live array the app's channel list comes from, seeded from the store's stored array
        // on first use.
        JSONArray channels = server.store.state("essence/channels", () -> server.store.array("essence/channels"));
        JSONObject empty = new JSONObject();
        empty.put("id", "empty");
        empty.put("name", "空");
        // Inserted at index 1, so the empty channel's title is the second.
        channels.add(1, empty);
        try {
            View tab = openTab(AppRunner.home());
            withText(tab.findViewById(R.id.magic_indicator), "空").performClick();
            AppRunner.settle();
            ListView list = shownList(tab);
            // Counted on the unwrapped adapter, so the list's header rows do not count.
            assertEquals(0, adapter(list).getCount());
            assertFalse(AppRunner.texts(list).contains("热门推荐"));
        } finally {
            // Removed in finally so later tests see the original channels.
            channels.remove(empty);
        }
    }
}
