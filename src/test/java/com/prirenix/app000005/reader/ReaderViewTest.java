/*
 * Drives the reader in Robolectric with native graphics, so chapter text is laid out into pages
 * before any page is checked. read() opens ReaderActivity at a chapter of book 1003, and the tests
 * turn pages with taps near the right edge (forward) or the left edge (back). After each turn they
 * check oldPageContents, the page the view holds: its type, chapter order, page index and
 * last-page flag. Each chapter's page count comes from the activity's novel.paragraphMap, where
 * bundles.size() matches the number of pages the tests turn through.
 */
package com.prirenix.app000005.reader;

import static com.prirenix.app000005.reader.ReaderActivityTest.open;
import static com.prirenix.app000005.reader.ReaderActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.readthrough.ReadThroughRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** The page layout rules: how chapters fall into pages and where a turn past either end goes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderViewTest {

    static {
        // Loading the class first builds the shared test server, so every request the reader makes
        // has it to answer.
        TestServer.get();
    }

    /** The reader at a chapter, as the read_chapter action opens it. */
    private static ReaderActivity read(String book, int chapter) {
        // Sets the two extras the read_chapter action carries: the book id as a string and the
        // chapter's order number; open(intent).get() returns the started activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        intent.putExtra("NOVEL_ID", book);
        intent.putExtra("CHAPTER_ORDER", chapter);
        return open(intent).get();
    }

    /**
     * Saving chapter 4 to the cache before opening makes the reader lay out this one-sentence
     * chapter, which fits on one page, so page 0 is also the last page.
     */
    @Test
    public void aChapterShorterThanAPageIsOnePageThenTheNextChapter() {
        // a short chapter 4, as a download would have left it in the chapter cache
        ChapterPurchaseInfo shortChapter = new ChapterPurchaseInfo();
        shortChapter.orderNum = 4;
        shortChapter.title = "第4章 短章";
        shortChapter.content = new ArrayList<>();
        shortChapter.content.add("只有一句。");
        shortChapter.beforeOrderNum = 3;
        shortChapter.nextOrderNum = 5;
        shortChapter.canCache = 1;
        NovelCache.saveChapter("1003", "4", JSON.toJSONString(shortChapter));

        ReaderView view = read("1003", 4).readerView;
        // Type 0 is a chapter's text page; the next test sees type 1 once a turn goes back past
        // chapter 1's first page.
        assertEquals(0, view.oldPageContents.type);
        assertTrue(view.oldPageContents.isLastPage);
        assertEquals(1, ((ReaderActivity) view.getContext()).novel.paragraphMap.get(4).bundles.size());
        // A tap at 90% of the width turns forward; since page 0 is already the last, the turn
        // crosses into chapter 5, the nextOrderNum saved above, at page 0.
        tap(view, 0.9f, 0.5f);
        assertEquals(5, view.oldPageContents.chapterOrder);
        assertEquals(0, view.oldPageContents.pageIndex);
    }

    @Test
    public void theFirstPageGoesBackToThePreviousChaptersLastPageAndThenToTheCover() {
        ReaderActivity reader = read("1003", 2);
        ReaderView view = reader.readerView;
        // A tap at 10% of the width turns back; from chapter 2's first page it lands on chapter
        // 1's last page, index bundles.size() - 1.
        tap(view, 0.1f, 0.5f);
        assertEquals(1, view.oldPageContents.chapterOrder);
        int last = reader.novel.paragraphMap.get(1).bundles.size() - 1;
        // Chapter 1 needs at least two pages so the loop below turns back inside the chapter
        // before the final turn past its start.
        assertTrue(last > 0);
        assertEquals(last, view.oldPageContents.pageIndex);
        // One back tap per page: with 3 pages, last is 2, and two taps go from index 2 to index 0.
        for (int i = 0; i < last; i++) {
            tap(view, 0.1f, 0.5f);
        }
        assertEquals(0, view.oldPageContents.pageIndex);
        tap(view, 0.1f, 0.5f);
        assertEquals(1, view.oldPageContents.type);
    }

    @Test
    public void theLastPageOfTheLastChapterEndsTheBook() {
        // chapter 8 is paid: its one page is the prompt, whoever reads
        ReaderActivity reader = read("1003", 8);
        // A forward tap on this single page finds no next chapter, so the reader starts the
        // recommendation page instead of turning.
        tap(reader.readerView, 0.9f, 0.5f);
        assertEquals(ReadThroughRecommendActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }
}
