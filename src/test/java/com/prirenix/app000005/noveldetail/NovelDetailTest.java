/*
 * Robolectric tests of the book detail page, plus helpers that other test classes share. open()
 * signs in, sends a book_detail link from Home through PushHelper, and waits for the book's rows.
 * rows() collects every text the list draws. The tests check the rows' content, then the comment,
 * shelf, reading and share actions; each uses its own phone on the shared TestServer.
 */
package com.prirenix.app000005.noveldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;
import com.prirenix.app000005.reader.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelDetailTest {

    static {
        TestServer.get();
    }

    /** The detail page of a book, opened from Home by the book_detail action, signed in with the phone. */
    public static NovelDetailActivity open(String phone, String id, int type) {
        // Signing in comes first, so Home and the detail request both run under that user.
        AppRunner.signedIn(phone);
        HomeActivity home = AppRunner.home();
        // type is passed on as given; the tests use 1 for a book and 2 for a comic.
        PushHelper.openSchema(home, "landevan://book_detail?id=" + id + "&type=" + type);
        NovelDetailActivity detail = AppRunner.next(home);
        // the book's rows come above the footer once the detail arrives
        ListView list = detail.findViewById(R.id.novel_detail_list_view);
        AppRunner.waitFor(() -> list.getAdapter().getCount() > 1);
        return detail;
    }

    /** The texts of every row of the detail list, drawn one by one. */
    static List<String> rows(NovelDetailActivity detail) {
        ListView list = detail.findViewById(R.id.novel_detail_list_view);
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is drawn with a null convertView, so no view is reused and every row's
            // texts are read from a fresh view.
            texts.addAll(AppRunner.texts(adapter.getView(i, null, list)));
        }
        return texts;
    }

    @Test
    public void detailShowsTheBookWithChaptersCommentsRewardsAndSuggestions() {
        NovelDetailActivity detail = open("13900009102", "1001", 1);
        List<String> rows = rows(detail);
        // The whole list of texts is the failure message, so a failing run shows what the page did
        // contain.
        assertTrue(rows.toString(), rows.contains("青云志"));
        assertTrue(rows.contains("第8章 归途"));
        assertTrue(rows.contains("节奏很好，修行体系写得扎实，期待后续。"));
        assertTrue(rows.contains("谢谢支持，会继续努力！"));
        assertTrue(rows.contains("1000书豆"));
        assertTrue(rows.contains("看过本书的人还看过"));
        assertTrue(rows.contains("专题推荐"));
        assertTrue(rows.contains("本书由作者授权发布，版权所有，侵权必究"));

        // a hot comment opens with its replies
        ListView list = detail.findViewById(R.id.novel_detail_list_view);
        // Every row with the hot comment's text gets its body clicked, and the next started intent
        // must open that comment's detail.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppRunner.texts(row).contains("节奏很好，修行体系写得扎实，期待后续。")) {
                row.findViewById(R.id.ll_novel_detail_comment_body).performClick();
            }
        }
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentDetailActivity.class.getName(), comment.getComponent().getClassName());
        // The comment id travels as a string extra, not an int.
        assertEquals("1", comment.getStringExtra("commentId"));

        // Type 2 opens the comic form of the page for the same user; its title text in the window
        // marks it.
        NovelDetailActivity comic = open("13900009102", "1006", 2);
        assertTrue(AppRunner.texts(comic.getWindow().getDecorView()).contains("漫画详情"));
        assertTrue(rows(comic).contains("猫咪侦探社"));
    }

    @Test
    public void addToShelfMarksTheBookOnTheShelf() {
        NovelDetailActivity detail = open("13900009101", "1002", 1);
        Button add = detail.findViewById(R.id.novel_detail_add_to_bookshelf_button);
        add.performClick();
        // The button is looked up again on every check, so the text read is the current button's.
        AppRunner.waitFor(() -> "已在书架".equals(((Button) detail.findViewById(R.id.novel_detail_add_to_bookshelf_button)).getText().toString()));
    }

    @Test
    public void startReadingOpensTheReaderAtTheBook() {
        NovelDetailActivity detail = open("13900009103", "1003", 1);
        detail.findViewById(R.id.novel_detail_continue_reading_button).performClick();
        // Reading opens the reader; its intent is checked without starting the activity.
        Intent reader = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1003", reader.getStringExtra("NOVEL_ID"));
    }

    @Test
    public void shareOffersThePlatformsOfTheShareStandIn() {
        NovelDetailActivity detail = open("13900009104", "1004", 1);
        detail.findViewById(R.id.common_title_bar_right_button).performClick();
        // The share button raises a dialog of platforms. Clicking the first must end with the
        // toast below.
        AlertDialog platforms = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(platforms).clickOnItem(0);
        assertEquals("需安装微信后再分享", ShadowToast.getTextOfLatestToast());
    }
}
