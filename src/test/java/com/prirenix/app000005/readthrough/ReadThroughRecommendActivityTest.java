/*
 * Follows the end of a book from the reader to the read-through recommendation page, and from
 * there into another book. The test opens chapter 8 of book 1001 through a schema link, uses the
 * menu's next-chapter item to go past the end, then checks the page's title and list texts.
 * Clicking a recommended book's row starts ReaderActivity for that book, and the test follows it
 * to the dialog it shows. withText finds the row's title view by a depth-first search of the
 * list's view tree.
 */
package com.prirenix.app000005.readthrough;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.personalcenter.ReadThroughRecommendationDialogActivity;
import com.prirenix.app000005.reader.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadThroughRecommendActivityTest {

    static {
        // Loading the class builds the shared test server, so every request made by the screens
        // below has it to answer.
        TestServer.get();
    }

    @Test
    public void theLastChapterOfABookLeadsToItsRecommendationsWhoseBooksOpenInTheReader() {
        HomeActivity home = AppRunner.home();
        // The read_chapter link carries the book id and the chapter order; AppRunner.next returns
        // the activity this link started.
        PushHelper.openSchema(home, "landevan://read_chapter?id=1001&order_num=8");
        ReaderActivity reader = AppRunner.next(home);
        // Chapter 8 is the last, so next-chapter has no chapter to go to and starts the
        // recommendation page for the same book, whose id is checked next.
        reader.findViewById(R.id.menu_view_group_next_chapter_menu_item).performClick();
        ReadThroughRecommendActivity page = AppRunner.next(reader);
        assertEquals("1001", page.getIntent().getStringExtra("NOVEL_ID"));
        assertEquals("好书推荐", ((TextView) page.findViewById(R.id.common_title_bar_title_text_view)).getText().toString());
        List<String> texts = AppRunner.texts(page.findViewById(R.id.list_view));
        assertTrue(texts.containsAll(asList("你已读完《青云志》全部8章", "读过这本书的人还在读", "猜你喜欢", "星河尽头", "都市无双医生")));
        // The header line names the finished book inside a longer text, but no entry equals its
        // name alone, so the book just read is not among the recommendations.
        assertTrue(!texts.contains("青云志"));

        ((View) withText(page.findViewById(R.id.list_view), "都市无双医生").getParent()).performClick();
        Intent book = shadowOf(page).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1002", book.getStringExtra("NOVEL_ID"));
        // The extra asks the reader to open the recommendation dialog, which the next lines follow
        // and check for the same book's name.
        assertTrue(book.getBooleanExtra("SHOW_RECOMMEND_DIALOG", false));
        Activity next = AppRunner.next(AppRunner.start(book));
        assertEquals(ReadThroughRecommendationDialogActivity.class, next.getClass());
        assertTrue(AppRunner.texts(next.getWindow().getDecorView()).contains("都市无双医生"));
    }

    /**
     * Returns the first TextView in depth-first order whose whole text equals text, or null if
     * there is none; the ViewGroup check in the loop condition stops the search at any leaf.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
