/*
 * Opens the reader through the same schema links the app handles and checks page turning, kept
 * reading position, display settings, paid chapters and auto reading. The open helpers fire a
 * schema, build the started ReaderActivity through AppRunner, and wait until its ReaderView has a
 * first page; tap, frame and page then act on that view, with frame drawing the window because a
 * page turn only advances when the view is drawn. background and assertColor read a drawn pixel to
 * check the page colour within a small tolerance.
 */
package com.prirenix.app000005.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.reader.model.EmptyTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * Native graphics mode makes draw and getPixel produce real pixels, which background depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderActivityTest {

    static {
        // Starts the shared stub server when the class loads, before any reader asks it for
        // chapters.
        TestServer.get();
    }

    /** Opens the reader the way the schema does and waits for its first page. */
    public static ActivityController<ReaderActivity> open(Activity from, String schema) {
        PushHelper.openSchema(from, schema);
        // The schema must start an activity; the started intent is then built into a controlled
        // ReaderActivity.
        return open(shadowOf(from).getNextStartedActivity());
    }

    static ActivityController<ReaderActivity> open(Intent intent) {
        ActivityController<ReaderActivity> reader = AppRunner.build(ReaderActivity.class, intent);
        // Waits until the view has a page and that page's type is not -1, then settles the
        // remaining work.
        AppRunner.waitFor(() -> reader.get().readerView.oldPageContents != null && reader.get().readerView.oldPageContents.type != -1);
        AppRunner.settle();
        return reader;
    }

    /** A finger's tap at a point given as fractions of the page, then the frames that follow. */
    public static void tap(ReaderView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // x and y are fractions of the view's size: 0.9, 0.5 is near the right edge at mid height.
        // ACTION_UP follows ACTION_DOWN by 50 ms, a short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * view.getWidth(), y * view.getHeight(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x * view.getWidth(), y * view.getHeight(), 0));
        // Advances the clock a second, then draws one frame so a started page turn can step on,
        // then settles.
        AppRunner.idle(1000);
        frame(view);
        AppRunner.settle();
    }

    /** The chapter and page the reader shows. */
    public static int[] page(ReaderView view) {
        // Returned as {chapterOrder, pageIndex}.
        return new int[]{view.oldPageContents.chapterOrder, view.oldPageContents.pageIndex};
    }

    /** Draws the window once, as the screen would: a running page turn takes its next step. */
    static void frame(View view) {
        View root = view.getRootView();
        // Draws the root, not just the view, into a bitmap of the window's size.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void readingTurnsPagesAndChaptersAndKeepsThePlace() throws StubServer.ApiError {
        StubServer server = TestServer.get();
        HomeActivity home = AppRunner.home();
        ActivityController<ReaderActivity> reader = open(home, "landevan://read_chapter?id=1002&order_num=2");
        ReaderView view = reader.get().readerView;
        assertEquals(0, view.oldPageContents.type);
        assertEquals(2, view.oldPageContents.chapterOrder);
        String first = server.books.chapter("1002", 2).getJSONArray("content").getString(0);
        // The first rendered line must be the start of the chapter's first paragraph with two
        // ideographic spaces of indent in front.
        assertTrue(("\u3000\u3000" + first).startsWith(view.oldPageContents.lines.get(0).text));

        // A tap near the right edge turns forward one page; near the left edge, back one.
        tap(view, 0.9f, 0.5f);
        assertEquals(1, view.oldPageContents.pageIndex);
        tap(view, 0.1f, 0.5f);
        assertEquals(0, view.oldPageContents.pageIndex);
        // Keeps turning forward until chapter 2 is left, at most 20 taps so the loop ends even if
        // it never is.
        for (int i = 0; i < 20 && view.oldPageContents.chapterOrder == 2; i++) {
            tap(view, 0.9f, 0.5f);
        }
        assertEquals(3, view.oldPageContents.chapterOrder);
        assertEquals(0, view.oldPageContents.pageIndex);
        // A tap in the middle opens the menu, whose title shows the current chapter.
        tap(view, 0.5f, 0.5f);
        TextView title = reader.get().findViewById(R.id.menu_view_group_chapter_title_text_view);
        assertEquals(server.books.chapter("1002", 3).getString("title"), title.getText().toString());

        reader.pause().stop().destroy();
        // The second link has no order_num, so the reader must resume from chapter 3, where the
        // first one closed.
        ReaderView again = open(home, "landevan://read_chapter?id=1002").get().readerView;
        assertEquals(3, again.oldPageContents.chapterOrder);
    }

    /** The colour the page shows in its left margin. */
    static int background(ReaderView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The pixel is 2 px in from the left edge at mid height, where the page background shows
        // and not text.
        return bitmap.getPixel(2, view.getHeight() / 2);
    }

    static void assertColor(int expected, int actual) {
        // Compares the low three bytes (blue, green, red) and ignores alpha; each may differ by up
        // to 8. 0xffe8f0e0 passes against 0xffe6f2e1.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 9);
        }
    }

    @Test
    public void settingsChangeThePageAndAreKept() {
        HomeActivity home = AppRunner.home();
        ActivityController<ReaderActivity> reader = open(home, "landevan://read_chapter?id=1003&order_num=1");
        ReaderActivity activity = reader.get();
        ReaderView view = activity.readerView;
        assertColor(0xffffffff, background(view));
        // The number of pages chapter 1 splits into at the starting text size.
        int pages = activity.novel.paragraphMap.get(1).bundles.size();

        tap(view, 0.5f, 0.5f);
        activity.findViewById(R.id.menu_view_group_setting_menu_item).performClick();
        activity.findViewById(R.id.menu_view_group_text_size_larger_menu_item).performClick();
        activity.findViewById(R.id.menu_view_group_text_size_larger_menu_item).performClick();
        TextView size = activity.findViewById(R.id.menu_view_group_text_size_text_view);
        // Two steps larger bring the size to 22, and a bigger size splits the chapter into more
        // pages.
        assertEquals("22", size.getText().toString());
        assertTrue(activity.novel.paragraphMap.get(1).bundles.size() > pages);
        // Colour option 2 gives a 0xffe8f0e0 background; night mode then gives 0xff272320.
        activity.findViewById(R.id.menu_view_group_color_setting_menu_item_2).performClick();
        assertColor(0xffe8f0e0, background(view));
        activity.findViewById(R.id.menu_view_group_night_mode_menu_item).performClick();
        assertColor(0xff272320, background(view));
        activity.findViewById(R.id.menu_view_group_more).performClick();
        Activity more = AppRunner.next(activity);
        // Chooses this page-turn style on the more screen; after reopening, the more screen is
        // started with pageTurnStyle 1.
        more.findViewById(R.id.ctv_page_turn_silk).performClick();

        reader.pause().stop().destroy();
        activity = open(home, "landevan://read_chapter?id=1003&order_num=1").get();
        assertEquals("22", ((TextView) activity.findViewById(R.id.menu_view_group_text_size_text_view)).getText().toString());
        // Size and night mode are both kept; turning night mode off goes back to colour option 2,
        // not to white.
        assertColor(0xff272320, background(activity.readerView));
        activity.findViewById(R.id.menu_view_group_night_mode_menu_item).performClick();
        assertColor(0xffe8f0e0, background(activity.readerView));
        activity.findViewById(R.id.menu_view_group_more).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("pageTurnStyle", 0));
    }

    @Test
    public void aPaidChapterAsksForLoginChargeOrPaymentAndBuysOnlyWithBalance() {
        StubServer server = TestServer.get();
        HomeActivity home = AppRunner.home();
        // The first check needs a signed-out reader, so any session left by another test is ended.
        if (SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().logout(home);
        }
        ReaderActivity reader = open(home, "landevan://read_chapter?id=1004&order_num=6").get();
        // Signed out, the paid chapter shows page type 5 with the login button.
        assertEquals(5, reader.readerView.oldPageContents.type);
        assertTrue(reader.findViewById(R.id.need_charge_login_button).isShown());

        SessionManager.getInstance().saveSession(home, server.users.login("reader-paid"), "reader-paid");
        reader = open(home, "landevan://read_chapter?id=1004&order_num=6").get();
        // Signed in with no balance, the same chapter shows type 6 with the charge button.
        assertEquals(6, reader.readerView.oldPageContents.type);
        assertTrue(reader.findViewById(R.id.need_charge_charge_button).isShown());
        Bought bought = new Bought();
        EventBus.getDefault().register(bought);
        Map<String, String> book = new HashMap<>();
        book.put("novel_id", "1004");
        NovelCache.buyBook(reader, book);
        ReaderActivity buyer = reader;
        // buyBook is given time to finish; with no balance no EmptyTag event may arrive.
        AppRunner.waitFor(buyer::isLoadingHidden);
        assertFalse(bought.seen);
        EventBus.getDefault().unregister(bought);

        // a balance of the test's own: the chapter is offered, and bought on continue
        server.store.<Map<String, Integer>>state("pay/balance", HashMap::new).put("reader-paid", 30);
        // With a balance, chapter 7 shows type 7 and its continue button instead.
        reader = open(home, "landevan://read_chapter?id=1004&order_num=7").get();
        assertEquals(7, reader.readerView.oldPageContents.type);
        reader.findViewById(R.id.need_pay_continue_read).performClick();
        ReaderView view = reader.readerView;
        AppRunner.waitFor(() -> view.oldPageContents.type == 0);
        // Continuing buys the chapter: the balance drops from 30 to 20, a price of 10.
        assertEquals(20, (int) server.store.<Map<String, Integer>>state("pay/balance", HashMap::new).get("reader-paid"));
        // Signs out so the paid session does not carry into later tests.
        SessionManager.getInstance().logout(home);
    }

    /**
     * EventBus subscriber: EventBus calls onEvent for each posted EmptyTag while this object is
     * registered.
     */
    public static class Bought {
        boolean seen;

        public void onEvent(EmptyTag event) {
            seen = true;
        }
    }

    @Test
    public void autoReadTurnsPagesUntilStopped() {
        HomeActivity home = AppRunner.home();
        ReaderActivity reader = open(home, "landevan://read_chapter?id=1005&order_num=1").get();
        ReaderView view = reader.readerView;
        // The middle tap opens the menu that holds the auto-read item.
        tap(view, 0.5f, 0.5f);
        reader.findViewById(R.id.menu_view_group_auto_read).performClick();
        // Each 2000 ms of advanced clock moves auto reading on by one page: to page 1, then page
        // 2.
        AppRunner.idle(2000);
        assertTrue(reader.autoReader.isRunning());
        assertEquals(1, view.oldPageContents.pageIndex);
        AppRunner.idle(2000);
        assertEquals(2, view.oldPageContents.pageIndex);

        reader.findViewById(R.id.tv_auto_read_close).performClick();
        // Four more seconds pass after closing; the page stays at 2, so the closing stopped the
        // turning.
        AppRunner.idle(4000);
        assertFalse(reader.autoReader.isRunning());
        assertEquals(2, view.oldPageContents.pageIndex);
    }
}
