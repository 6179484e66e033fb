/*
 * Robolectric tests of the chapter catalogue. Each test signs in with its own phone and opens a
 * book's detail page through NovelDetailTest.open. From there it reaches the catalogue or the
 * reader and checks rows, started intents and the chapter-group filter. The third test adds a
 * made-up book to the server's shared "books" array and removes it in a finally block, so later
 * tests see the store as it was.
 */
package com.prirenix.app000005.novelcatalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.noveldetail.NovelDetailTest;
import com.prirenix.app000005.reader.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


import platform.http.callback.HttpCallback2;

@RunWith(RobolectricTestRunner.class)
public class NovelCatalogTest {

    static {
        // Runs once when the class loads, so the server is up before the first test sends its
        // first request.
        TestServer.get();
    }

    @Test
    public void choosingAChapterOpensTheReaderThere() {
        NovelCatalogActivity catalog = openCatalog("13900009202", "1001");
        ListView chapters = catalog.findViewById(R.id.catalog_view_inner_list);
        // the cover, eight chapters, the back cover
        AppRunner.waitFor(() -> chapters.getAdapter().getCount() == 10);
        // Position 0 is the cover, so position 3 is the third chapter. Both the title check and
        // the CHAPTER_ORDER of 3 below rely on this offset of one.
        View row = chapters.getAdapter().getView(3, null, chapters);
        List<String> texts = AppRunner.texts(row);
        assertEquals("第3章 夜话", texts.get(0));
        // The click starts the reader instead of changing this screen, so the test reads the next
        // started intent from the shadow.
        row.performClick();

        Intent reader = shadowOf(catalog).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("NOVEL_ID"));
        // getIntExtra falls back to 0 here, so a missing extra fails the check instead of matching
        // by chance.
        assertEquals(3, reader.getIntExtra("CHAPTER_ORDER", 0));

        // the chapter groups open from the title bar
        catalog.findViewById(R.id.common_title_bar_right_button).performClick();
        // The right title-bar button shows the filter view that holds the chapter groups.
        assertEquals(View.VISIBLE, catalog.findViewById(R.id.catalog_filter_view).getVisibility());
    }

    @Test
    public void theReadersCatalogueListsAndDeletesBookmarks() {
        // Book 1002 is used so the bookmark does not land on the book the first test opens.
        NovelDetailActivity detail = NovelDetailTest.open("13900009201", "1002", 1);
        // a bookmark, as the reader's bookmark button makes it
        boolean[] added = {false};
        // The bookmark is on chapter 2 at progress 0.5. The callback sets a one-element array
        // because an inner class can only capture effectively final locals.
        NovelCache.addBookmark("1002", 2, 0.5f, "第2章的书签", new HttpCallback2() {
            @Override
            public void onSuccess() {
                added[0] = true;
            }
        });
        // The reader opens only after the bookmark is stored; otherwise its bookmark list could
        // load before the entry exists.
        AppRunner.waitFor(() -> added[0]);
        detail.findViewById(R.id.novel_detail_continue_reading_button).performClick();
        ReaderActivity reader = AppRunner.next(detail);

        ListView bookmarks = reader.findViewById(R.id.catalog_view_bookmark_list);
        AppRunner.waitFor(() -> bookmarks.getAdapter().getCount() == 1);
        assertTrue(AppRunner.texts(bookmarks.getAdapter().getView(0, null, bookmarks)).contains("第2章的书签"));

        // The listener is called directly with a null view and position 0, the only row, and
        // raises a confirmation dialog.
        bookmarks.getOnItemLongClickListener().onItemLongClick(bookmarks, null, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes the bookmark. The list must then empty and its empty-state view must
        // show.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor(() -> bookmarks.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.catalog_bookmark_none_view).getVisibility());
    }

    @Test
    public void aHundredChaptersMakeOneChapterGroup() {
        // a book of exactly one hundred chapters, made from the first book
        JSONArray books = TestServer.get().store.array("books");
        // clone copies the first book so its id and chapters can be replaced without touching the
        // original entry.
        JSONObject book = (JSONObject) books.getJSONObject(0).clone();
        JSONArray chapters = new JSONArray();
        for (int i = 1; i <= 100; i++) {
            // Each chapter copies the first book's first chapter with order_num and title
            // overwritten, giving orders 1 through 100.
            JSONObject chapter = (JSONObject) books.getJSONObject(0).getJSONArray("chapters").getJSONObject(0).clone();
            chapter.put("order_num", i);
            chapter.put("title", "第" + i + "章");
            chapters.add(chapter);
        }
        // This id is not used by the other tests, so the new book is found and removed on its own.
        book.put("novel_id", "1099");
        book.put("chapters", chapters);
        books.add(book);
        try {
            NovelCatalogActivity catalog = openCatalog("13900009203", "1099");
            ListView list = catalog.findViewById(R.id.catalog_view_inner_list);
            // The 102 rows are the 100 chapters plus the cover and back cover, as in the first
            // test.
            AppRunner.waitFor(() -> list.getAdapter().getCount() == 102);

            catalog.findViewById(R.id.common_title_bar_right_button).performClick();
            GridView groups = catalog.findViewById(R.id.catalog_filter_list_view);
            // Exactly 100 chapters must form a single group covering 1 to 100, with no second,
            // empty group after it.
            assertEquals(1, groups.getAdapter().getCount());
            assertEquals("1～100章", AppRunner.texts(groups.getAdapter().getView(0, null, groups)).get(0));
        } finally {
            // Runs even when an assertion fails, so the shared store loses the added book before
            // later tests run.
            books.remove(book);
        }
    }

    /**
     * Opens the catalogue of a book (type 1) for the given phone and returns the activity that the
     * detail page starts.
     */
    private static NovelCatalogActivity openCatalog(String phone, String novelId) {
        NovelDetailActivity detail = NovelDetailTest.open(phone, novelId, 1);
        ListView rows = detail.findViewById(R.id.novel_detail_list_view);
        // the newest-chapter row, below the header, holds the catalogue link
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_catalog).performClick();
        return AppRunner.next(detail);
    }
}
