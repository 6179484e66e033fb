/*
 * Checks the reply count on the comment square card. It puts a red dot for the square into the
 * server's home config and signs in a fresh user. It then follows the count to the replies, where
 * reading clears both the square's header and the card's count, and opens a reply's comment. The
 * finally block removes the dot, because the server's store is shared with the other tests.
 */
package com.prirenix.app000005.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyRemindActivityTest {

    static {
        // Touches the shared test server when the class loads, before any test starts the app.
        TestServer.get();
    }

    @Test
    public void theSquaresReplyCountLeadsToTheRepliesAndIsClearedThere() {
        FindRunner.login("7401");
        // The dot's count of 2 is what the card shows and what the square's header reports.
        JSONObject dot = FindRunner.addHomeDot("comment_square", 2);
        try {
            HomeActivity home = FindRunner.discovery();
            // The dots are asked for again only when the discovery tab is left and revisited, so
            // the new dot shows only after this step.
            FindRunner.revisitDiscovery(home);
            View card = FindRunner.card(home, "看看大家在读什么");
            TextView count = card.findViewById(R.id.red_dot);
            assertEquals(View.VISIBLE, count.getVisibility());
            assertEquals("2", count.getText().toString());

            card.performClick();
            Activity square = AppRunner.next(home);
            View list = square.findViewById(R.id.listview);
            // The square's header shows the new-reply count as text, and tapping it opens the
            // replies.
            FindRunner.click(list, "2条新回复");
            Activity replies = AppRunner.next(square);
            assertEquals(ReplyRemindActivity.class, replies.getClass());
            assertTrue(AppRunner.texts(replies.getWindow().getDecorView()).containsAll(
                    java.util.Arrays.asList("王一舟", "作者", "谢谢支持，下一卷会写到长安城破。")));
            // read: the square's header and the card's count go
            AppRunner.settle();
            // The header is looked for in the same square list, which no longer shows it.
            assertNull(FindRunner.withText(list, "2条新回复"));
            FindRunner.revisitDiscovery(home);
            // A card row made afresh after a revisit hides the count, so it is cleared and does
            // not come back.
            assertEquals(View.GONE, FindRunner.card(home, "看看大家在读什么").findViewById(R.id.red_dot).getVisibility());

            FindRunner.click(replies.findViewById(R.id.listview), "谢谢支持，下一卷会写到长安城破。");
            // Tapping a reply opens its comment, with id 9004.
            assertEquals("9004", shadowOf(replies).getNextStartedActivity().getStringExtra("commentId"));
        } finally {
            // The dot is removed even on failure, so later tests start from the server's own home
            // config.
            FindRunner.removeHomeDot(dot);
        }
    }
}
