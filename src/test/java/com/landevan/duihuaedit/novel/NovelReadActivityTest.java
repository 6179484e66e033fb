/*
 * Tests the reading screen of a dialogue-style novel, opened from Home by a "dnovelread" link and
 * checked against the server replacement's data. A chapter shows one line at first, each tap on
 * the tap area adds the next line, and after the last line an end panel offers the next chapter
 * and the comments. The helpers render a list row on its own and collect the texts it shows, so
 * rows are compared as lists of strings. Likes, comments and collections are checked by loading
 * the screen again, so that the values must come back from the server.
 */
package com.landevan.duihuaedit.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.DuihuaRunner;
import com.landevan.duihuaedit.novel.dialog.CommentItem;
import com.landevan.duihuaedit.personal.bean.PersonalObject;
import com.landevan.duihuaedit.personal.presenter.PersonalPresenter;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelReadActivityTest {

    static {
        // Runs once when the class loads, so the server replacement held by TestServer is in place
        // before the first test builds an activity.
        TestServer.get();
    }

    /** A chapter as a "dnovelread" link opens it from Home (NovelReadAction). */
    private static NovelReadActivity read(String novelId, String chapterId) {
        // AppRunner.home sets the first-run preferences and drains Home's popup queue, so the next
        // activity Home starts after the link is the reader.
        HomeActivity home = AppRunner.home();
        // An empty chapterId leaves chapter_id blank; the first test shows that this opens the
        // novel's first chapter.
        PushHelper.openSchema(home, "landevan://dnovelread?novel_id=" + novelId + "&chapter_id=" + chapterId);
        return DuihuaRunner.next(home);
    }

    private static List<String> line(NovelReadActivity read, int position) {
        ListView lines = read.findViewById(R.id.listview);
        // With a null convertView the adapter inflates a fresh row for the position, whatever the
        // ListView has laid out. AppRunner.texts keeps only visible, non-empty texts in order, so
        // an aside gives one string and a spoken line gives the speaker, then the words.
        return AppRunner.texts(lines.getAdapter().getView(position, null, lines));
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the comments: the novel's name then replaces the screen's first title. */
    private static void commentsLoaded(NovelCommentActivity comments) {
        // Polls for up to ten seconds and then throws "timed out"; settle then lets any server
        // calls still running finish, so the list is complete.
        AppRunner.waitFor(() -> !"评论".equals(text(comments, R.id.common_title_bar_title_text_view)));
        AppRunner.settle();
    }

    @Test
    public void eachTapShowsTheNextLineAndTheEndLeadsToTheNextChapter() {
        NovelReadActivity read = read("501", "");
        ListView lines = read.findViewById(R.id.listview);
        assertEquals("第1话 天台", text(read, R.id.common_title_bar_title_text_view));
        // the aside's line first, without a speaker
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals(Arrays.asList("放学后，天台的门虚掩着。"), line(read, 0));

        read.findViewById(R.id.tv_tap).performClick();
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals(Arrays.asList("林夏", "你怎么也在这里？"), line(read, 1));
        assertEquals(View.GONE, read.findViewById(R.id.ll_read_over).getVisibility());

        // Four taps, i naming the position each one fills, bring the count from 2 to 6.
        for (int i = 2; i < 6; i++) {
            read.findViewById(R.id.tv_tap).performClick();
        }
        assertEquals(6, lines.getAdapter().getCount());
        assertEquals(Arrays.asList("陈默", "是这封吗？"), line(read, 5));
        // After the chapter's last line the tap area is hidden and the end panel takes its place.
        assertEquals(View.GONE, read.findViewById(R.id.tv_tap).getVisibility());
        assertEquals(View.VISIBLE, read.findViewById(R.id.ll_read_over).getVisibility());
        assertEquals("下一话：第2话 信", text(read, R.id.tv_continue));

        read.findViewById(R.id.ll_continue).performClick();
        // Continuing starts a new reader activity for the next chapter instead of refilling this
        // one.
        NovelReadActivity next = DuihuaRunner.next(read);
        assertEquals("第2话 信", text(next, R.id.common_title_bar_title_text_view));
        assertEquals(Arrays.asList("林夏", "信封上写着我的名字。"), line(next, 0));
    }

    @Test
    public void theCatalogueListsTheChaptersAndOpensOne() {
        NovelReadActivity read = read("501", "5011");
        read.findViewById(R.id.common_title_bar_right_text_view).performClick();
        ListView chapters = read.findViewById(R.id.catalog_list);
        // The catalogue is filled by a server answer after the title bar's right button opens it,
        // so the test waits for rows.
        AppRunner.waitFor(() -> chapters.getAdapter().getCount() > 0);
        assertEquals("共3话", text(read, R.id.tv_catalog_count));
        assertEquals(3, chapters.getAdapter().getCount());
        assertEquals(Arrays.asList("第3话 回信"), AppRunner.texts(chapters.getAdapter().getView(2, null, chapters)));

        // Position 2 and id 2 select the third row; the started reader must carry chapter id 5013.
        chapters.performItemClick(null, 2, 2);
        NovelReadActivity third = DuihuaRunner.next(read);
        assertEquals("5013", third.getIntent().getStringExtra("chapter_id"));
        assertEquals("第3话 回信", text(third, R.id.common_title_bar_title_text_view));
    }

    @Test
    public void theCommentsListNewestFirstAndALikeIsKept() {
        NovelReadActivity read = read("501", "5013");
        // one line: the end shows at once
        assertEquals("评论 3", text(read, R.id.tv_more_comment));
        read.findViewById(R.id.ll_comment).performClick();
        NovelCommentActivity comments = AppRunner.next(read);
        commentsLoaded(comments);
        ListView list = comments.findViewById(R.id.listview);
        assertEquals("转学生的秘密", text(comments, R.id.common_title_bar_title_text_view));
        // Adapter positions count the list header, so item 1 is the first comment, and
        // newest-first ordering puts dc3 there.
        assertEquals("dc3", ((CommentItem) list.getAdapter().getItem(1)).commentId);
        // the row on the screen (the header comes first)
        View newest = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertTrue(AppRunner.texts(newest).containsAll(Arrays.asList("阿星", "信到底是谁写的？")));

        newest.findViewById(R.id.tv_zan).performClick();
        // The like count is filled in only after the server answers the like.
        AppRunner.waitFor(() -> !text(newest, R.id.tv_zan).isEmpty());
        assertEquals("1", text(newest, R.id.tv_zan));
        // read back: the list, loaded again, carries the like
        NovelCommentActivity again = (NovelCommentActivity) AppRunner.start(comments.getIntent());
        commentsLoaded(again);
        ListView reloaded = again.findViewById(R.id.listview);
        CommentItem liked = (CommentItem) reloaded.getAdapter().getItem(1);
        assertEquals(1, liked.zanNum);
        assertEquals(1, liked.zan);
    }

    @Test
    public void aLikeAndACollectionAreKeptForTheReader() {
        // Finds or creates the user for this phone on the server and signs in, so the like and the
        // collection belong to this uid.
        String uid = AppRunner.login("13900014001");
        NovelReadActivity read = read("503", "");
        assertEquals("0", text(read, R.id.tv_zan_num));
        read.findViewById(R.id.ll_like).performClick();
        read.findViewById(R.id.iv_collect).performClick();
        // Both taps send requests, and their answers may arrive in either order, so the wait lasts
        // until neither counter shows 0.
        AppRunner.waitFor(() -> !"0".equals(text(read, R.id.tv_zan_num)) && !"0".equals(text(read, R.id.tv_collect_num)));
        assertEquals("1", text(read, R.id.tv_zan_num));
        assertEquals("1", text(read, R.id.tv_collect_num));

        // read back when the chapter opens again, and on the user's page
        NovelReadActivity again = read("503", "");
        assertEquals("1", text(again, R.id.tv_zan_num));
        assertEquals("1", text(again, R.id.tv_collect_num));
        // A one-element array lets the lambda store the result, because a captured local must be
        // effectively final.
        final PersonalObject[] page = new PersonalObject[1];
        PersonalPresenter presenter = new PersonalPresenter();
        presenter.setPersonalView(p -> page[0] = p);
        presenter.getPersonalData();
        // getPersonalData answers through the view callback, so the test waits until the callback
        // has filled the array.
        AppRunner.waitFor(() -> page[0] != null);
        assertEquals(uid, page[0].user.userId);
        assertEquals("深夜便利店", page[0].collect.get(0).name);

        // a second tap takes the like back
        again.findViewById(R.id.ll_like).performClick();
        // The second tap is answered asynchronously too, so the test waits for the count to leave
        // 1.
        AppRunner.waitFor(() -> !"1".equals(text(again, R.id.tv_zan_num)));
        assertEquals("0", text(again, R.id.tv_zan_num));
    }
}
