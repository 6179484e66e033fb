/*
 * Robolectric tests of a book's comment screens: the hot and new lists with likes, row recycling
 * in CommentListAdapter, writing a comment, and a chapter's paragraph talk. Most tests enter
 * through comments(), which opens the detail page and clicks the first visible comment foot. row()
 * then waits for a text to be listed and returns the view that shows it. Each test signs in with a
 * different phone, so the likes and posts of one test stay apart from another's on the shared
 * TestServer.
 */
package com.prirenix.app000005.novelcomments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.book.BookComment;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.noveldetail.NovelDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NovelCommentsTest {

    static {
        // Runs once on class load, so the server answers before any test starts.
        TestServer.get();
    }

    /** The comment list of a book, opened from the foot of the detail page's comments, signed in with the phone. */
    private static NovelCommentsActivity comments(String phone, String id) {
        NovelDetailActivity detail = NovelDetailTest.open(phone, id, 1);
        ListView rows = detail.findViewById(R.id.novel_detail_list_view);
        // Rows are drawn one at a time. The first row with a visible comment foot is clicked, and
        // the loop stops there so only one comments screen is started.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View foot = rows.getAdapter().getView(i, null, rows).findViewById(R.id.ll_novel_detail_comment_foot);
            if (foot != null && foot.getVisibility() == View.VISIBLE) {
                foot.performClick();
                break;
            }
        }
        return AppRunner.next(detail);
    }

    /** The row of the list that shows the text, once it is listed. */
    private static View row(ListView list, String text) {
        // A one-element array carries the found view out of the lambda, which can only capture
        // effectively final locals.
        View[] found = {null};
        AppRunner.waitFor(() -> {
            ListAdapter adapter = list.getAdapter();
            // Every row is redrawn on each check, so rows that arrive later are seen. When several
            // rows hold the text, the last one is returned.
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                if (AppRunner.texts(row).contains(text)) {
                    found[0] = row;
                }
            }
            return found[0] != null;
        });
        // Non-null here, because the wait condition only holds once found[0] has been set.
        return found[0];
    }

    @Test
    public void hotAndNewListsShowTheCommentsAndALikeCounts() {
        NovelCommentsActivity comments = comments("13900009301", "1001");
        ListView list = comments.findViewById(R.id.comments_list_view);
        // the detail page opens the newest first
        assertEquals("全部书评", ((TextView) comments.findViewById(R.id.comments_title_text_view)).getText().toString());
        // The new list is checked by one of its comments before the hot tab is chosen.
        row(list, "主角成长线清楚，配角也有血有肉。");

        comments.findViewById(R.id.comments_hot_radio_button).performClick();
        View hot = row(list, "节奏很好，修行体系写得扎实，期待后续。");
        TextView like = hot.findViewById(R.id.comments_item_like_button);
        // The expected count comes from the count shown before the click, so the test does not
        // depend on the starting number; a shown 12 expects 13.
        String liked = Integer.toString(Integer.parseInt(like.getText().toString()) + 1);
        like.performClick();
        AppRunner.waitFor(() -> liked.equals(like.getText().toString()));

        // a second like of the same comment is refused and counts nothing
        like.performClick();
        AppRunner.settle();
        assertEquals(liked, like.getText().toString());
        // Reloading from the server checks the count that was stored there, not only the one held
        // in the row.
        comments.onRefresh();
        TextView reloaded = row(list, "节奏很好，修行体系写得扎实，期待后续。").findViewById(R.id.comments_item_like_button);
        assertEquals(liked, reloaded.getText().toString());
    }

    @Test
    public void aRecycledRowDropsTheAuthorsReplyOfTheCommentBefore() {
        NovelCommentsActivity comments = comments("13900009304", "1001");
        ListView list = comments.findViewById(R.id.comments_list_view);
        String reply = "谢谢支持，会继续努力！";
        row(list, reply);
        // The list wraps its adapter to add a header, so the inner CommentListAdapter is unwrapped
        // to reach getComment and positions without the header offset.
        CommentListAdapter adapter = (CommentListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int replied = -1, plain = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            BookComment comment = adapter.getComment(i);
            // Keeps the last index of each kind. The test relies on book 1001 having at least one
            // comment with replies and one without.
            if (comment.replies != null && comment.replies.size() > 0) replied = i; else plain = i;
        }
        View row = adapter.getView(replied, null, list);
        assertTrue(AppRunner.texts(row).contains(reply));
        // the same row shown again for a comment with no reply
        adapter.getView(plain, row, list);
        assertFalse(AppRunner.texts(row).contains(reply));
    }

    @Test
    public void aWrittenCommentIsShownOnReturn() {
        NovelCommentsActivity comments = comments("13900009302", "1002");
        // A community-rules dialog may come before the write screen; it is accepted only if it is
        // showing.
        comments.findViewById(R.id.tv_write_comment).performClick();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.community_norm_confirm_button).performClick();
        }
        // The write screen is started for a result, so its intent is taken from the shadow and
        // started by hand.
        ShadowActivity.IntentForResult request = shadowOf(comments).getNextStartedActivityForResult();
        WriteCommentActivity write = (WriteCommentActivity) AppRunner.start(request.intent);

        TextView publish = write.findViewById(R.id.common_title_bar_right_text_view);
        ((RatingBar) write.findViewById(R.id.write_comment_rating_bar)).setRating(4);
        // an empty comment is refused before anything is sent
        publish.performClick();
        assertEquals("请输入评分和评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());

        ((EditText) write.findViewById(R.id.write_comment_edit_text)).setText("医术写得很专业，情节紧凑。");
        publish.performClick();
        // With text added, publishing finishes the screen with RESULT_OK once the request is done.
        AppRunner.waitFor(write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

        // Delivers the write screen's result to the list by hand, as the system would on return;
        // the list must then show the new comment.
        shadowOf(comments).receiveResult(request.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        row(comments.findViewById(R.id.comments_list_view), "医术写得很专业，情节紧凑。");
    }

    @Test
    public void aChaptersTalkListsAndTakesANewPost() {
        // The session must exist before Home opens, since the talk screen is reached from Home
        // through a link.
        AppRunner.signedIn("13900009303");
        HomeActivity home = AppRunner.home();
        // The link's query carries the novel id, the chapter order and name, and a show flag;
        // PushHelper.openSchema turns it into the paragraph talk screen.
        PushHelper.openSchema(home, "landevan://paragraph_talk?novel_id=1001&order_num=1&charpter_name=第1章 初入&novel_show=1");
        ParagraphTalkListActivity talk = AppRunner.next(home);
        ListView list = talk.findViewById(R.id.listview);
        row(list, "开篇这一段很有画面感。");
        // The book's title appears somewhere in the window, though the link carries only its id.
        assertTrue(AppRunner.texts(talk.getWindow().getDecorView()).contains("青云志"));
        TextView count = talk.findViewById(R.id.tv_talk_num);
        // The count text is kept before posting, and the test then asks only that it changed, not
        // by how much.
        String before = count.getText().toString();

        ((EditText) talk.findViewById(R.id.ed_dis_detail)).setText("这一章的雨景写得真好");
        talk.findViewById(R.id.bt_dis_detail_pub).performClick();
        row(list, "这一章的雨景写得真好");
        assertNotEquals(before, count.getText().toString());
    }
}
