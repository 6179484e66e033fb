/*
 * Robolectric tests of chapter download. dialog() sets the local read progress, opens the detail
 * page, enters the reader and opens the download dialog from its menu, then waits until the
 * chapter count shows. The tests check free chapters saved to NovelCache and refreshed through
 * UpdateCacheManager, and paid chapters refused without balance through NovelDownLoadManager. Both
 * managers are reached through getInstance, so their state is shared across tests.
 */
package com.prirenix.app000005.noveldownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.noveldetail.NovelDetailTest;
import com.prirenix.app000005.noveldownload.model.CacheBean;
import com.prirenix.app000005.reader.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NovelDownloadTest {

    static {
        TestServer.get();
    }

    /** The download dialog of a book, from its detail page through the reader's menu, signed in with the phone. */
    private static NovelDownLoadDialogActivity dialog(String phone, String id) {
        // this device last read the book at its first chapter (other tests may have read on)
        BookInfo progress = new BookInfo();
        // Progress at chapter 1 is cached before the detail page opens. This way the first test's
        // default choice covers chapters 1 to 3, as checked there.
        progress.novelId = id;
        progress.lastReadOrderNum = 1;
        NovelCache.cacheNovel(progress);
        NovelDetailActivity detail = NovelDetailTest.open(phone, id, 1);
        detail.findViewById(R.id.novel_detail_continue_reading_button).performClick();
        ReaderActivity reader = AppRunner.next(detail);
        // the reader has the book once its catalogue lists the chapters
        ListView chapters = reader.findViewById(R.id.catalog_view_inner_list);
        AppRunner.waitFor(() -> chapters.getAdapter().getCount() > 0);
        // settle lets the reader's remaining startup work finish before its menu item is clicked.
        AppRunner.settle();
        reader.findViewById(R.id.menu_view_group_download_menu_item).performClick();
        NovelDownLoadDialogActivity dialog = AppRunner.next(reader);
        // the price of the first choice is in once the count of chapters shows
        TextView count = dialog.findViewById(R.id.tv_total_chapter);
        AppRunner.waitFor(() -> count.getText().toString().startsWith("共"));
        return dialog;
    }

    @Test
    public void freeChaptersAreSavedAndReadFromTheCache() throws Exception {
        NovelDownLoadDialogActivity dialog = dialog("13900009501", "1004");
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        // For a free book the confirm button offers a download, not a charge.
        assertEquals("下载", confirm.getText().toString());
        confirm.performClick();
        AppRunner.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));

        // Chapters 1 to 3 must carry the server's titles and chapter 4 must stay uncached, so the
        // download covered exactly three chapters.
        for (int order = 1; order <= 3; order++) {
            assertEquals(TestServer.get().books.chapter("1004", order).getString("title"),
                    NovelCache.loadChapter("1004", String.valueOf(order)).title);
        }
        assertFalse(NovelCache.isChapterCached("1004", "4"));
        assertTrue(NovelCache.isNovelDownloaded("1004"));

        // a saved chapter found out of date is fetched again and saved over
        CacheBean stale = new CacheBean();
        stale.novelId = "1004";
        stale.orderNum = 2;
        UpdateCacheManager updates = UpdateCacheManager.Companion.getInstance();
        // The stale entry goes straight into the manager's update list. updateCache reports each
        // chapter it refreshes through the callback.
        updates.getUpdateList().add(stale);
        List<Integer> refreshed = new ArrayList<>();
        updates.updateCache((novelId, order) -> refreshed.add(order));
        // Waiting for isCache to turn false means every callback has run before refreshed is
        // compared.
        AppRunner.waitFor(() -> !updates.isCache());
        // Only chapter 2 was listed as stale, so it is the only chapter refreshed.
        assertEquals(Arrays.asList(2), refreshed);
    }

    @Test
    public void paidChaptersAreNotDownloadedWithoutBalance() {
        NovelDownLoadDialogActivity dialog = dialog("13900009502", "1005");
        ((EditText) dialog.findViewById(R.id.et_custom)).setText("8");
        TextView count = dialog.findViewById(R.id.tv_total_chapter);
        AppRunner.waitFor(() -> count.getText().toString().startsWith("共8章"));
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        // Without balance for the paid chapters, the button charges instead and opens a
        // WebshellActivity.
        assertEquals("充值", confirm.getText().toString());
        confirm.performClick();
        Intent charge = shadowOf(dialog).getNextStartedActivity();
        assertEquals(WebshellActivity.class.getName(), charge.getComponent().getClassName());

        // asked for directly, a paid chapter not bought is refused and stays off the device
        NovelDownLoadManager.Companion.getInstance().downLoadChapter(new ArrayList<>(Arrays.asList(5, 6)), "1005");
        AppRunner.waitFor(() -> !NovelDownLoadManager.Companion.getInstance().isDownLoad());
        // Chapter 5 is saved and chapter 6 refused, so the toast reports one success and one
        // failure. The cache checks show which chapter is which.
        assertEquals("下载成功1章下载失败1章", ShadowToast.getTextOfLatestToast());
        assertTrue(NovelCache.isChapterCached("1005", "5"));
        assertFalse(NovelCache.isChapterCached("1005", "6"));
    }
}
