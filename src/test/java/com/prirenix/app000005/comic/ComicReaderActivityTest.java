/*
 * Tests the comic screens against the stub server: the comic home list, a chapter's pictures,
 * next-chapter navigation and the prompts shown for a paid chapter. Chapters are opened through
 * app links with PushHelper. open waits until the page container has children, because the
 * pictures, or the prompt that replaces them, arrive only after the server answers. Expected
 * titles and names are read from the server's book data rather than written into the test.
 */
package com.prirenix.app000005.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ComicReaderActivityTest {

    static {
        // Started before any app class reads the server address.
        TestServer.get();
    }

    /**
     * Waits for at least one child in the page container, which holds either pictures or a prompt,
     * so that callers can check either one.
     */
    private static Activity open(Activity from, String schema) {
        PushHelper.openSchema(from, schema);
        Activity comic = AppRunner.next(from);
        AppRunner.waitFor(() -> pages(comic).getChildCount() > 0);
        return comic;
    }

    /** The pictures, or the prompt shown instead of them. */
    private static ViewGroup pages(Activity comic) {
        return comic.findViewById(R.id.ll_comic_pages);
    }

    private static String title(Activity comic) {
        return ((TextView) comic.findViewById(R.id.tv_comic_title)).getText().toString();
    }

    @Test
    public void theComicHomeListsTheComics() {
        HomeActivity home = AppRunner.home();
        PushHelper.openSchema(home, "landevan://comic_home?channel_id=comic");
        Activity comics = AppRunner.next(home);
        assertEquals(ComicMainActivity.class, comics.getClass());
        // Takes the name at index 5 of the server's book list as the comic the home list must
        // show.
        String name = TestServer.get().books.all().get(5).getString("novel_name");
        AppRunner.waitFor(() -> {
            // Lets pending main-thread work run before each check of the window's texts.
            AppRunner.idle(20);
            return AppRunner.texts(comics.getWindow().getDecorView()).contains(name);
        });
    }

    @Test
    public void aComicChapterShowsItsPicturesAndTheNextChapterFollows() throws StubServer.ApiError {
        StubServer server = TestServer.get();
        HomeActivity home = AppRunner.home();
        // Chapter 2 of comic 1006 has three pages, each an ImageView; tapping next must load
        // chapter 3, which changes the title.
        Activity comic = open(home, "landevan://read_comic?id=1006&order_num=2");
        assertEquals(server.books.chapter("1006", 2).getString("title"), title(comic));
        assertEquals(3, pages(comic).getChildCount());
        assertTrue(pages(comic).getChildAt(0) instanceof ImageView);
        comic.findViewById(R.id.tv_comic_next).performClick();
        String next = server.books.chapter("1006", 3).getString("title");
        AppRunner.waitFor(() -> next.equals(title(comic)));
    }

    @Test
    public void aPaidComicChapterAsksForLoginChargeOrPaymentAndAFailureOffersReload() {
        StubServer server = TestServer.get();
        HomeActivity home = AppRunner.home();
        // Starts as a visitor, so that the paid chapter first asks for a login.
        if (SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().logout(home);
        }
        // Chapter 6 is paid. A visitor gets the login button, a user with no balance gets the
        // charge button, and a user with a balance of 10 gets the pay button, which unlocks three
        // pictures.
        Activity comic = open(home, "landevan://read_comic?id=1006&order_num=6");
        assertTrue(comic.findViewById(R.id.need_charge_login_button).isShown());

        SessionManager.getInstance().saveSession(home, server.users.login("comic-paid"), "comic-paid");
        comic = open(home, "landevan://read_comic?id=1006&order_num=6");
        assertTrue(comic.findViewById(R.id.need_charge_charge_button).isShown());

        server.store.<Map<String, Integer>>state("pay/balance", HashMap::new).put("comic-paid", 10);
        Activity buyer = open(home, "landevan://read_comic?id=1006&order_num=6");
        buyer.findViewById(R.id.need_pay_continue_read).performClick();
        AppRunner.waitFor(() -> pages(buyer).getChildAt(0) instanceof ImageView);
        assertEquals(3, pages(buyer).getChildCount());
        // Logs out so that the session does not carry over into the next opening.
        SessionManager.getInstance().logout(home);

        // a comic the server does not have
        comic = open(home, "landevan://read_comic?id=1999&order_num=1");
        // Comic 1999 is not on the server, so the chapter request fails and the reload button
        // shows.
        assertTrue(comic.findViewById(R.id.bt_reload).isShown());
    }
}
