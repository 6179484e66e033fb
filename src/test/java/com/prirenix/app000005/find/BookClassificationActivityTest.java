/*
 * Drives the book library screen end to end against the test server. It opens the screen from the
 * discovery list and from schema links, filters by status, sort, channel and tag, and pages with
 * the load-more footer. It also opens a book and checks the screen after it is recreated. The
 * books helpers read book names straight from the list's adapter, and the library fragment test
 * reuses them on a fragment's view.
 */
package com.prirenix.app000005.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookClassificationActivityTest {

    static {
        // Touches the shared test server when the class loads, before any test starts the app.
        TestServer.get();
    }

    /** The book names the list shows, in order. */
    static List<String> books(Activity activity) {
        return books(activity.getWindow().getDecorView());
    }

    static List<String> books(View root) {
        ListView list = root.findViewById(R.id.lv_book_classification);
        List<String> names = new ArrayList<>();
        // Reads the adapter's items rather than the drawn rows, so books that are not on screen
        // still count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only BookInfo items are names of books; any other kind of item in the list is
            // skipped.
            if (list.getAdapter().getItem(i) instanceof BookInfo) {
                names.add(((BookInfo) list.getAdapter().getItem(i)).novelName);
            }
        }
        return names;
    }

    private static void choose(Activity activity, String filter) {
        // The filter view holds every choice as text, so a choice is made by tapping the view that
        // shows that text.
        FindRunner.click(activity.findViewById(R.id.filter_view_big), filter);
    }

    /** The library as a schema opens it (a sub-category, a banner). */
    private static Activity open(String schema) {
        HomeActivity home = AppRunner.home();
        // The schema is opened from Home, and the screen it starts is taken as the library.
        PushHelper.openSchema(home, schema);
        return AppRunner.next(home);
    }

    @Test
    public void theLibraryFromDiscoveryFiltersItsBooksAndOpensOne() {
        HomeActivity home = FindRunner.discovery();
        FindRunner.click(home.findViewById(R.id.lv_find), "书库");
        Activity library = AppRunner.next(home);
        assertEquals(BookClassificationActivity.class, library.getClass());
        // the most read first, four to a page
        assertEquals(Arrays.asList("长安夜雨", "都市无双医生", "青云志", "我的同桌是校花"), books(library));

        // A new filter replaces the list with that filter's first page instead of adding to it.
        choose(library, "已完结");
        assertEquals(Arrays.asList("青云志", "我的同桌是校花", "星河尽头", "猫咪侦探社"), books(library));
        // A row shows its read count as text, so the check looks for the count among all texts on
        // the screen.
        assertTrue(AppRunner.texts(library.getWindow().getDecorView()).contains("53294人在读"));

        FindRunner.click(library.findViewById(R.id.lv_book_classification), "青云志");
        Intent detail = shadowOf(library).getNextStartedActivity();
        // Tapping a book starts its detail screen with the book's id in the NOVEL_ID extra.
        assertEquals("1001", detail.getStringExtra("NOVEL_ID"));
    }

    @Test
    public void moreBooksLoadAPageAtATimeUntilAnEmptyPageAndAFilterStartsAgain() {
        Activity library = open("landevan://shuku_index");
        ListView list = library.findViewById(R.id.lv_book_classification);
        // Scrolling to the end brings the load-more footer into reach before it is tapped.
        FindRunner.scrollToEnd(list);
        FindRunner.click(list, "点击加载更多");
        // The second page adds two books, 4 + 2 = 6.
        assertEquals(Arrays.asList("长安夜雨", "都市无双医生", "青云志", "我的同桌是校花", "星河尽头", "猫咪侦探社"), books(library));
        FindRunner.scrollToEnd(list);
        FindRunner.click(list, "点击加载更多");
        // The third load returns an empty page, so the list stays at six.
        assertEquals(6, books(library).size());
        FindRunner.scrollToEnd(list);
        // After the empty page the footer no longer offers to load more.
        assertNull(FindRunner.withText(list, "点击加载更多"));

        choose(library, "评分");
        // A new sort starts again from a first page of four, in the order that sort gives.
        assertEquals(Arrays.asList("星河尽头", "猫咪侦探社", "长安夜雨", "我的同桌是校花"), books(library));
        FindRunner.scrollToEnd(list);
        FindRunner.click(list, "点击加载更多");
        // Paging works again under the new sort, up to the same six books.
        assertEquals(6, books(library).size());
    }

    @Test
    public void aChannelBringsItsOwnTagsAndKeepsTheOtherChoices() {
        Activity library = open("landevan://shuku_index");
        // The status choice is made first so the test can show that it survives the channel
        // change.
        choose(library, "连载中");
        choose(library, "女生");
        List<String> filters = AppRunner.texts(library.findViewById(R.id.filter_view_big));
        // The channel brings its own tags and drops those of the other channel, which the filter
        // texts show.
        assertTrue(filters.toString(), filters.containsAll(Arrays.asList("青春", "漫画")) && !filters.contains("仙侠"));
        // Only one book matches both the kept status and the new channel.
        assertEquals(Arrays.asList("长安夜雨"), books(library));

        choose(library, "青春");
        // A tag with no matching books leaves the list empty and shows the no-result view.
        assertEquals(new ArrayList<String>(), books(library));
        assertEquals(View.VISIBLE, library.findViewById(R.id.rl_filter_none).getVisibility());
    }

    @Test
    public void aSchemaChoosesTheChannelAndTagItNames() {
        // The tag is URI-encoded so the Chinese text survives in the link's query.
        Activity library = open("landevan://shuku_index?s_channel=1&tag=" + android.net.Uri.encode("科幻"));
        // the filters come first, then the posted choice of the tag loads its books
        AppRunner.waitFor(() -> books(library).equals(Arrays.asList("星河尽头")));
    }

    @Test
    public void theLibraryShowsOneListAgainWhenItsScreenIsRecreated() {
        HomeActivity home = AppRunner.home();
        PushHelper.openSchema(home, "landevan://shuku_index");
        // Building the screen through AppRunner from the intent Home started gives a controller
        // that the test can recreate.
        ActivityController<BookClassificationActivity> library = AppRunner.build(BookClassificationActivity.class, shadowOf(home).getNextStartedActivity());
        AppRunner.settle();
        // a rotation: the screen is made again from its saved state
        library.recreate();
        AppRunner.settle();
        // After recreation the content frame must hold exactly one child, not a restored list next
        // to a new one.
        assertEquals(1, ((ViewGroup) library.get().findViewById(R.id.fl_content)).getChildCount());
        assertEquals(Arrays.asList("长安夜雨", "都市无双医生", "青云志", "我的同桌是校花"), books(library.get()));
    }
}
