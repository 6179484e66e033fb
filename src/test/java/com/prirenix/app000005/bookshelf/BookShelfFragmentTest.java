/*
 * Tests the bookshelf tab and its delete, sign-in and recently-read screens against the stub
 * server. Each test first calls user, which logs in a named user and writes that user's shelf and
 * reading history into the server's shared store. It then starts Home with AppRunner and opens the
 * shelf tab. Cells are found by the text they show through a recursive search. Shelves are
 * compared as ordered lists of texts, so the order of the books matters. backTo replays pause and
 * resume on Home so the tab can refresh after a screen it started closes.
 */
package com.prirenix.app000005.bookshelf;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.reader.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;
import platform.http.HttpClient;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookShelfFragmentTest {

    static {
        // Started before any app class reads the server address.
        TestServer.get();
    }

    /** Signs a user in, with the books on the shelf and the chapters read (book id, order). */
    private static void user(String name, List<String> shelf, Map<String, Integer> read) {
        // findOrCreate gives the same uid for a name on every call, while the puts below replace
        // that user's shelf and history, so each test starts from exactly the books it passes.
        StubServer server = TestServer.get();
        String uid = server.users.findOrCreate("test:" + name, new JSONObject());
        SessionManager.getInstance().saveSession(RuntimeEnvironment.getApplication(), server.users.login(uid), uid);
        Map<String, List<String>> shelves = server.store.state("shelf/books", HashMap::new);
        // Copies are stored because asList and the singleton and empty maps cannot grow, and the
        // server changes these lists when books are added or deleted.
        shelves.put(uid, new ArrayList<>(shelf));
        Map<String, Map<String, Integer>> history = server.store.state("shelf/history", HashMap::new);
        // A LinkedHashMap keeps the history in insertion order, which the recently-read test
        // relies on.
        history.put(uid, new LinkedHashMap<>(read));
    }

    /** The shelf tab of the app started afresh. */
    private static View openShelf(HomeActivity home) {
        // Clicking the tab and then settling lets the fragment load the shelf before its view is
        // returned.
        home.findViewById(R.id.bookshelf_tab).performClick();
        AppRunner.settle();
        return shelf(home).getView();
    }

    private static BookShelfFragment shelf(HomeActivity home) {
        // Finds the shelf fragment among Home's fragments by type; throwing AssertionError turns a
        // missing tab into a test failure rather than a null view.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookShelfFragment) {
                return (BookShelfFragment) f;
            }
        }
        throw new AssertionError("no shelf tab");
    }

    private static List<String> books(View root) {
        // Returns the texts under the shelf's grid in view order, for example each book title
        // followed by the add cell's text.
        return AppRunner.texts(root.findViewById(R.id.fbl_bookshelf));
    }

    /** The book cell (or the add cell) that shows the name. */
    private static View cell(View root, String name) {
        // Depth-first search: a TextView whose text equals the name yields its parent, the
        // clickable cell. The first match in child order wins, and the search returns null when no
        // view shows the name.
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent();
        }
        // The instanceof check in the loop condition stops the recursion at leaf views, which have
        // no children to visit.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = cell(((ViewGroup) root).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Home comes to the front again, after a screen it started is closed. */
    private static void backTo(HomeActivity home) {
        // Pausing and then resuming Home runs its resume path, where the tab picks up changes that
        // a detail or delete screen made on the server.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        AppRunner.settle();
    }

    @Test
    public void theShelfShowsTheBooksAndOpensThemWhereTheReaderStopped() {
        // Books 1001 and 1002 are on the shelf and chapter 3 of 1001 has been read. So the first
        // book opens the reader at order 3, while the unread second book opens its detail page.
        user("shelf-show", asList("1001", "1002"), Collections.singletonMap("1001", 3));
        HomeActivity home = AppRunner.home();
        View tab = openShelf(home);
        assertEquals(asList("青云志", "都市无双医生", "添加书籍"), books(tab));
        assertEquals("最近读过的书都在这里，点击查看", ((TextView) tab.findViewById(R.id.tv_broadcast)).getText().toString());

        cell(tab, "青云志").performClick();
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("NOVEL_ID"));
        assertEquals(3, reader.getIntExtra("CHAPTER_ORDER", 0));
        cell(tab, "都市无双医生").performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("NOVEL_ID"));
    }

    @Test
    public void aBookAddedOnItsPageIsOnTheShelfAndADownloadedOneStaysWithoutTheServer() {
        user("shelf-add", asList("1001"), Collections.<String, Integer>emptyMap());
        HomeActivity home = AppRunner.home();
        View tab = openShelf(home);
        // Book 1003 is added through its detail page; after returning, the shelf lists it first,
        // ahead of the older 1001.
        PushHelper.openSchema(home, "landevan://book_detail?id=1003");
        NovelDetailActivity detail = AppRunner.next(home);
        detail.findViewById(R.id.novel_detail_add_to_bookshelf_button).performClick();
        AppRunner.settle();
        backTo(home);
        assertEquals(asList("星河尽头", "青云志", "添加书籍"), books(tab));

        // the app again, its server out of reach: the shelf kept, of it the downloaded books
        NovelCache.markNovelDownloaded("1003");
        // The default selector is saved so that the finally block can restore it for other tests.
        ProxySelector before = ProxySelector.getDefault();
        // Every request is routed to a local HTTP proxy on port 1, so connections fail as if the
        // server were out of reach; connectFailed ignores those failures.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // Switches the app's own HTTP client to use the proxy. The finally block switches it back
        // and restores the selector even when the assertion fails.
        HttpClient.getInstance().setProxyEnabled(true);
        try {
            // With no server, a fresh Home shows a header text, then 1003, the one book marked as
            // downloaded, then the add cell.
            assertEquals(asList("已下载", "星河尽头", "添加书籍"), books(openShelf(AppRunner.home())));
        } finally {
            HttpClient.getInstance().setProxyEnabled(false);
            ProxySelector.setDefault(before);
        }
    }

    @Test
    public void theBooksChosenOnTheDeleteScreenLeaveTheShelf() {
        // Three books are on the shelf. A long press on the first opens the delete screen with
        // that book already chosen, hence the count of one on the button.
        user("shelf-delete", asList("1001", "1002", "1003"), Collections.<String, Integer>emptyMap());
        HomeActivity home = AppRunner.home();
        View tab = openShelf(home);
        cell(tab, "青云志").performLongClick();
        ShelfDeleteActivity delete = AppRunner.next(home);
        assertEquals("删除(1)", ((TextView) delete.findViewById(R.id.tv_bottom_btn_text)).getText().toString());
        // Tapping a second cell adds it to the choice. Confirming the dialog removes both books,
        // leaves only the unchosen 1002 and resets the button text.
        cell(delete.findViewById(R.id.fbl_bookshelf), "星河尽头").performClick();
        delete.findViewById(R.id.rl_bottom_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle();
        assertEquals(asList("都市无双医生"), AppRunner.texts(delete.findViewById(R.id.fbl_bookshelf)));
        assertEquals("删除", ((TextView) delete.findViewById(R.id.tv_bottom_btn_text)).getText().toString());

        // Closing the delete screen and bringing Home back shows the same shorter list on the
        // shelf tab.
        delete.findViewById(R.id.tv_finish).performClick();
        assertTrue(delete.isFinishing());
        backTo(home);
        assertEquals(asList("都市无双医生", "添加书籍"), books(tab));
    }

    @Test
    public void deletingTheLastBookLeavesOnlyTheAddCell() {
        // With one book on the shelf, deleting the long-pressed book empties the list, and the
        // select-all control is hidden once nothing is left.
        user("shelf-last", asList("1004"), Collections.<String, Integer>emptyMap());
        HomeActivity home = AppRunner.home();
        View tab = openShelf(home);
        cell(tab, "长安夜雨").performLongClick();
        ShelfDeleteActivity delete = AppRunner.next(home);
        delete.findViewById(R.id.rl_bottom_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle();
        assertEquals(Collections.emptyList(), AppRunner.texts(delete.findViewById(R.id.fbl_bookshelf)));
        assertEquals(View.INVISIBLE, delete.findViewById(R.id.tv_all).getVisibility());
        delete.findViewById(R.id.tv_finish).performClick();
        backTo(home);
        assertEquals(asList("添加书籍"), books(tab));
    }

    @Test
    public void anEmptyShelfOffersToAddABookFromTheSelectionTab() {
        // With no books only the add cell shows, and tapping it switches Home to the selection
        // tab.
        user("shelf-empty", Collections.<String>emptyList(), Collections.<String, Integer>emptyMap());
        HomeActivity home = AppRunner.home();
        View tab = openShelf(home);
        assertEquals(asList("添加书籍"), books(tab));
        cell(tab, "添加书籍").performClick();
        AppRunner.settle();
        assertTrue(((android.widget.CompoundButton) home.findViewById(R.id.selection_tab)).isChecked());
    }

    @Test
    public void theDailySignInShowsWhatItGaveOnceADay() {
        // The first tap signs in, opens the success screen with its reward and updates the counter
        // text. A second tap on the same day shows only a toast.
        user("shelf-sign", Collections.<String>emptyList(), Collections.<String, Integer>emptyMap());
        HomeActivity home = AppRunner.home();
        TextView signIn = openShelf(home).findViewById(R.id.tv_sign_in);
        assertEquals("签到", signIn.getText().toString());
        signIn.performClick();
        AppRunner.settle();
        SignInSuccessActivity success = AppRunner.next(home);
        assertTrue(AppRunner.texts(success.getWindow().getDecorView()).contains("+10"));
        assertEquals("已签到1天", signIn.getText().toString());

        signIn.performClick();
        AppRunner.settle();
        // Null means the second tap started no new screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        success.findViewById(R.id.iv_bookshelf_signin_success_close).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void theBroadcastOpensTheBooksReadLastFirst() {
        // The history in insertion order: 1005 at chapter 2, then 1003 at chapter 5, so 1003 is
        // the book read last.
        Map<String, Integer> read = new LinkedHashMap<>();
        read.put("1005", 2);
        read.put("1003", 5);
        user("shelf-history", asList("1005"), read);
        HomeActivity home = AppRunner.home();
        openShelf(home).findViewById(R.id.tv_broadcast).performClick();
        // The list puts the book read last, 1003, first, even though 1005 is the one on the shelf;
        // its row opens the reader at chapter 5.
        NearlyReadActivity history = AppRunner.next(home);
        List<String> texts = AppRunner.texts(history.findViewById(R.id.list_view));
        assertEquals("星河尽头", texts.get(0));
        assertTrue(texts.indexOf("星河尽头") < texts.indexOf("我的同桌是校花"));
        assertTrue(texts.containsAll(asList("读至：第5章 疑云", "读至：第2章 风起")));
        assertFalse(history.findViewById(R.id.tv_empty).isShown());

        ((android.widget.ListView) history.findViewById(R.id.list_view)).getChildAt(0).performClick();
        Intent reader = shadowOf(history).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(5, reader.getIntExtra("CHAPTER_ORDER", 0));
    }
}
