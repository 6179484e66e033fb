/*
 * Checks the rankings screen and a board's week and month lists. It opens them from the discovery
 * card and from a board link whose type picks the month page. The books helper finds each page's
 * fragment by its weekOrMonth argument and reads book names from that page's list adapter, so both
 * pages can be checked without switching tabs.
 */
package com.prirenix.app000005.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankingMainActivityTest {

    static {
        // Touches the shared test server when the class loads, before any test starts the app.
        TestServer.get();
    }

    /** The books of the week or the month page of a board, in rank order. */
    private static List<String> books(Activity board, String weekOrMonth) {
        List<String> names = new ArrayList<>();
        for (Fragment f : ((android.support.v4.app.FragmentActivity) board).getSupportFragmentManager().getFragments()) {
            // Every page fragment carries its weekOrMonth argument, and pages with another value
            // are skipped.
            if (weekOrMonth.equals(f.getArguments().getString("weekOrMonth"))) {
                ListView list = f.getView().findViewById(R.id.lv_week_month);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // Only BookInfo items are books; any other item in the list is skipped.
                    if (list.getAdapter().getItem(i) instanceof BookInfo) {
                        names.add(((BookInfo) list.getAdapter().getItem(i)).novelName);
                    }
                }
            }
        }
        return names;
    }

    @Test
    public void theRankingsFromDiscoveryShowEachBoardsWeekAndMonthLists() {
        HomeActivity home = FindRunner.discovery();
        FindRunner.card(home, "畅销、更新、好评").performClick();
        Activity ranking = AppRunner.next(home);
        ListView boards = ranking.findViewById(R.id.lv_rank);
        // Each board row shows its top books with their rank number in front.
        assertTrue(AppRunner.texts(boards).containsAll(Arrays.asList("1. 长安夜雨", "2. 都市无双医生", "3. 青云志")));

        FindRunner.click(boards, "1. 长安夜雨");
        // Tapping a ranked title opens that book directly, with id 1004, not the board.
        assertEquals("1004", shadowOf(ranking).getNextStartedActivity().getStringExtra("NOVEL_ID"));

        // Tapping the row itself, rather than a title in it, opens the board.
        FindRunner.row(boards, "1. 长安夜雨").performClick();
        Activity board = AppRunner.next(ranking);
        assertEquals("畅销榜", ((TextView) board.findViewById(R.id.common_title_bar_title_text_view)).getText().toString());
        assertEquals(Arrays.asList("长安夜雨", "都市无双医生", "青云志", "我的同桌是校花", "星河尽头"), books(board, "week"));
        // The month page has six books in its own order, against five on the week page.
        assertEquals(Arrays.asList("都市无双医生", "长安夜雨", "我的同桌是校花", "青云志", "星河尽头", "猫咪侦探社"), books(board, "month"));

        FindRunner.click(board.findViewById(R.id.tab_layout), "月榜");
        // The month tab selects page index 1 of the pager.
        assertEquals(1, ((ViewPager) board.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void aBoardLinkOfTypeTwoOpensOnTheMonthList() {
        HomeActivity home = AppRunner.home();
        // show_name is encoded for the query, and type=2 asks for the board to open on its month
        // list.
        PushHelper.openSchema(home, "landevan://top_detail?name=score&show_name=" + android.net.Uri.encode("好评榜") + "&type=2");
        Activity board = AppRunner.next(home);
        // The board opens on page 1 without any tap.
        assertEquals(1, ((ViewPager) board.findViewById(R.id.view_pager)).getCurrentItem());
        // With name=score the month list is ordered by score.
        assertEquals(Arrays.asList("星河尽头", "猫咪侦探社", "长安夜雨", "我的同桌是校花", "青云志", "都市无双医生"), books(board, "month"));
    }
}
