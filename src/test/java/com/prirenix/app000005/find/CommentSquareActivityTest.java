/*
 * Checks the comment square from the discovery card and from its schema link. It lists the
 * comments, keeps a like on the server, opens a comment, and pages with the load-more footer. The
 * writers helper reads user names from the list's adapter items, and likeButton finds the like
 * count inside the row of a given writer.
 */
package com.prirenix.app000005.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.find.bean.FindReply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentSquareActivityTest {

    static {
        // Touches the shared test server when the class loads, before any test starts the app.
        TestServer.get();
    }

    /** Who wrote the comments the square shows, in order. */
    private static List<String> writers(Activity square) {
        ListView list = square.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only FindReply items are comments; any other item in the list is skipped.
            if (list.getAdapter().getItem(i) instanceof FindReply) {
                names.add(((FindReply) list.getAdapter().getItem(i)).userName);
            }
        }
        return names;
    }

    private static TextView likeButton(Activity square, String writer) {
        // FindRunner.row lays out the row as the list would, so the like button inside it can be
        // found.
        return FindRunner.row((ListView) square.findViewById(R.id.listview), writer).findViewById(R.id.comments_item_like_button);
    }

    @Test
    public void theSquareFromDiscoveryListsCommentsKeepsALikeAndOpensAComment() {
        // The test signs in its own user, so the likes it sends start from the server's base
        // counts.
        FindRunner.login("7101");
        HomeActivity home = FindRunner.discovery();
        FindRunner.card(home, "看看大家在读什么").performClick();
        Activity square = AppRunner.next(home);
        assertEquals(Arrays.asList("山间客", "星河旅人", "长安雨", "小北的读者"), writers(square));

        TextView like = likeButton(square, "山间客");
        assertEquals("12", like.getText().toString());
        like.performClick();
        AppRunner.settle();
        // One tap sends the like, and after settling the count goes from 12 to 13.
        assertEquals("13", like.getText().toString());

        FindRunner.card(home, "看看大家在读什么").performClick();
        Activity again = AppRunner.next(home);
        // A freshly opened square still shows 13, so the like was kept by the server and not only
        // by the old row.
        assertEquals("13", likeButton(again, "山间客").getText().toString());

        View row = FindRunner.row((ListView) again.findViewById(R.id.listview), "山间客");
        row.findViewById(R.id.tv_comment_num).performClick();
        // Tapping the comment count opens that comment, and its id travels in the commentId extra.
        assertEquals("9001", shadowOf(again).getNextStartedActivity().getStringExtra("commentId"));
    }

    @Test
    public void scoreOnlyCommentsAreLeftOutAndMoreLoadAfterTheLastOneUntilNoneAreLeft() {
        HomeActivity home = AppRunner.home();
        PushHelper.openSchema(home, "landevan://comment_square");
        Activity square = AppRunner.next(home);
        ListView list = square.findViewById(R.id.listview);
        FindRunner.scrollToEnd(list);
        FindRunner.click(list, "点击加载更多");
        // The second page brings two more writers, making six; the test name says score-only
        // comments are left out of these.
        assertEquals(Arrays.asList("山间客", "星河旅人", "长安雨", "小北的读者", "猫奴", "青云弟子"), writers(square));
        FindRunner.scrollToEnd(list);
        FindRunner.click(list, "点击加载更多");
        // The third load finds nothing more, so the list stays at six.
        assertEquals(6, writers(square).size());
        FindRunner.scrollToEnd(list);
        // Once an empty page has come back, the load-more footer is gone.
        assertNull(FindRunner.withText(list, "点击加载更多"));
    }
}
