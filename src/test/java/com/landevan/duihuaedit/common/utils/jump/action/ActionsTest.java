/*
 * Opens dialogue-novel links through PushHelper.openSchema and checks the screen each one starts,
 * with the extras it carries. Some tests go further into the started screens: the detail page
 * leads to reading and comments. An author's work page adds a chapter and opens the cover page.
 */
package com.landevan.duihuaedit.common.utils.jump.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.DuihuaRunner;
import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.main.ChannelActivity;
import com.landevan.duihuaedit.main.MainActivity;
import com.landevan.duihuaedit.main.TagListActivity;
import com.landevan.duihuaedit.novel.NovelCommentActivity;
import com.landevan.duihuaedit.novel.NovelDetailActivity;
import com.landevan.duihuaedit.novel.NovelEditActivity;
import com.landevan.duihuaedit.novel.NovelInfoActivity;
import com.landevan.duihuaedit.novel.NovelPubSuccessActivity;
import com.landevan.duihuaedit.novel.NovelReadActivity;
import com.landevan.duihuaedit.novel.UploadCoverActivity;
import com.landevan.duihuaedit.personal.OtherPersonalActivity;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

    static {
        // Starts the test server once, before any test builds the app.
        TestServer.get();
    }

    /** Opens the link as the app's screens do, through the registry; returns what it started. */
    private static Intent run(MainActivity main, String link) {
        PushHelper.openSchema(main, link);
        // getNextStartedActivity removes the intent it returns, so each call sees only the link
        // just opened.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Compares the class name and one string extra; extras are strings, so "2" and not 2.
     */
    private static void opens(Intent intent, Class<?> screen, String key, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }

    @Test
    public void eachLinkOpensItsScreen() {
        MainActivity main = DuihuaRunner.home();
        // The link's type parameter arrives as the "channel" extra.
        opens(run(main, "landevan://dchannel?type=2"), ChannelActivity.class, "channel", "2");
        opens(run(main, "landevan://dcomment?novel_id=501"), NovelCommentActivity.class, "novel_id", "501");
        opens(run(main, "landevan://dnovel_detail?novel_id=501"), NovelDetailActivity.class, "novel_id", "501");
        Intent edit = run(main, "landevan://dnovel_edit?novel_id=501&chapter_id=5011");
        opens(edit, NovelEditActivity.class, "chapter_id", "5011");
        // edit_type is "0" though the link has no such parameter.
        assertEquals("0", edit.getStringExtra("edit_type"));
        Intent cover = run(main, "landevan://dnovel_cover?novel_id=501");
        opens(cover, UploadCoverActivity.class, "novel_id", "501");
        // Likewise, the cover link yields type "0".
        assertEquals("0", cover.getStringExtra("type"));
        opens(run(main, "landevan://dnovel_info?novel_id=501"), NovelInfoActivity.class, "novel_id", "501");
        // user_id is handed on under the key "authorId".
        opens(run(main, "landevan://dauthor?user_id=20001"), OtherPersonalActivity.class, "authorId", "20001");
        // the module's tag action, like the app's "dtaglist" one, hands the id on as "tag_id"
        new TagAction().execute(main, Schema.parse("landevan://dtaglist?id=2"), new Bundle());
        opens(shadowOf(main).getNextStartedActivity(), TagListActivity.class, "tag_id", "2");
    }

    @Test
    public void aLinkWithASlashInItsQueryOpensItsScreen() {
        MainActivity main = DuihuaRunner.home();
        // The slash in from's value leaves novel_id parsed as 501.
        opens(run(main, "landevan://dnovel_detail?novel_id=501&from=home/hot"), NovelDetailActivity.class, "novel_id", "501");
    }

    @Test
    public void theDetailPageLeadsToReadingAndToTheComments() {
        MainActivity main = DuihuaRunner.home();
        PushHelper.openSchema(main, "landevan://dnovel_detail?novel_id=501");
        // next waits until a screen is started, then until its loading dialog is gone.
        NovelDetailActivity detail = DuihuaRunner.next(main);
        // These texts are the test server's data for novel 501: title, author and comment count.
        assertTrue(AppRunner.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("转学生的秘密", "小林", "评论 3")));
        detail.findViewById(R.id.tv_read).performClick();
        // Only the class of the started screen is checked; the reader is not run.
        assertEquals(NovelReadActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.tv_comment).performClick();
        NovelCommentActivity comments = DuihuaRunner.next(detail);
        assertEquals("转学生的秘密", ((TextView) comments.findViewById(R.id.common_title_bar_title_text_view)).getText().toString());
    }

    @Test
    public void theAuthorsWorkPageAddsAChapterAndTheCoverPageShowsTheNovel() {
        // A signed-in user is needed, because publishNovel asserts that a uid exists.
        AppRunner.login("13900014301");
        MainActivity main = DuihuaRunner.home();
        String id = DuihuaRunner.publishNovel("作者的书", "一", "二", "三", "四", "五");
        PushHelper.openSchema(main, "landevan://dnovel_info?novel_id=" + id);
        NovelInfoActivity info = DuihuaRunner.next(main);
        ListView chapters = info.findViewById(R.id.listview);
        // The published novel has one chapter.
        assertEquals("共1章", ((TextView) info.findViewById(R.id.tv_chapter_count)).getText().toString());
        // The first row begins with the chapter's name and its line count, 5.
        assertEquals(Arrays.asList("第1话", "5"), AppRunner.texts(chapters.getAdapter().getView(0, null, chapters)).subList(0, 2));

        // a new chapter starts with the roles of the last one
        info.findViewById(R.id.tv_new_chapter).performClick();
        NovelEditActivity editor = DuihuaRunner.next(info);
        // The editor preselects the role of the previous chapter.
        assertEquals("阿明", editor.getSelectRole().name);
        for (String line : new String[]{"六", "七", "八", "九", "十"}) {
            ((EditText) editor.findViewById(R.id.ed_dis_detail)).setText(line);
            editor.findViewById(R.id.bt_dis_detail_pub).performClick();
        }
        editor.findViewById(R.id.common_title_bar_right_text_view).performClick();
        // Settle lets the hand-in call run before the success screen is awaited.
        AppRunner.settle();
        // the novel is out already: the chapter is published at once, and follows the first
        NovelPubSuccessActivity done = DuihuaRunner.next(editor);
        // An empty chapter_id is passed in the read link.
        PushHelper.openSchema(done, "landevan://dnovelread?novel_id=" + id + "&chapter_id=");
        NovelReadActivity read = DuihuaRunner.next(done);
        // Four taps in the reader.
        for (int i = 1; i < 5; i++) {
            read.findViewById(R.id.tv_tap).performClick();
        }
        // After them, the continue text names the second chapter.
        assertEquals("下一话：第2话", ((TextView) read.findViewById(R.id.tv_continue)).getText().toString());

        // the work page's cover opens the cover page, which shows the novel as it stands
        info.findViewById(R.id.iv_cover).performClick();
        UploadCoverActivity cover = DuihuaRunner.next(info);
        assertEquals("作者的书", ((EditText) cover.findViewById(R.id.et_novel_title)).getText().toString());
    }
}
