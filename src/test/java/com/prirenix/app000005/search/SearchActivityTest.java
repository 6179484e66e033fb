/*
 * Runs the search screen, opened from Home, against the test server's catalogue. Each test empties
 * the saved history in prefs first, because a new search screen reads its history from there.
 * open() starts a fresh SearchActivity from one Home per test instance. search() types the words,
 * presses search and settles. results() reads the result list as rows of texts, and row() builds
 * the expected row from the catalogue's own book record, so the expectations follow the server's
 * data. history() reads the history chips only while their block is shown.
 */
package com.prirenix.app000005.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The search screen against the server replacement's catalogue: results, history, recommendations. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    static {
        // Loading the class builds the shared test server whose catalogue answers every search.
        TestServer.get();
    }

    /**
     * Created on the first open() of a test; JUnit 4 makes a new instance for each test, so each
     * test gets its own Home.
     */
    private HomeActivity home;

    /** The search screen as the selection tab's search button opens it from Home. */
    private SearchActivity open() {
        if (home == null) {
            home = AppRunner.home();
        }
        // Every call starts a new SearchActivity from the same Home, which is how the history is
        // seen to carry over to the next screen.
        home.findViewById(R.id.search_button).performClick();
        return AppRunner.next(home);
    }

    private static void search(SearchActivity activity, String words) {
        ((EditText) activity.findViewById(R.id.search_activity_keyword_edit_text)).setText(words);
        activity.findViewById(R.id.search_activity_search_button).performClick();
        // Settling lets the search request answer and the list fill before anything reads it.
        AppRunner.settle();
    }

    /** The rows of the result list: the count line, then each book's name, tag, author and summary. */
    private static List<List<String>> results(SearchActivity activity) {
        ListView list = activity.findViewById(R.id.search_result_list_view);
        // The short idle lets the list lay out its children, since only laid-out children are read
        // below.
        AppRunner.idle(100);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children with no text are skipped, so index 0 is the count line and the books follow
            // from index 1.
            if (!AppRunner.texts(list.getChildAt(i)).isEmpty()) {
                rows.add(AppRunner.texts(list.getChildAt(i)));
            }
        }
        return rows;
    }

    /** A book's result row as the catalogue has it: name, summary, tag, author. */
    private static List<String> row(String id) {
        try {
            JSONObject book = TestServer.get().books.get(id);
            // The order matches the texts gathered from a result row: name, summary, tag, the " |
            // " text between tag and author, then author.
            return asList(book.getString("novel_name"), book.getString("summary"), book.getString("tag_name"), " | ", book.getString("author_name"));
        } catch (StubServer.ApiError e) {
            // A failed catalogue lookup turns into a failed assertion.
            throw new AssertionError(e);
        }
    }

    private static List<String> history(SearchActivity activity) {
        View block = activity.findViewById(R.id.rl_history);
        // isShown is false when the block or any ancestor is hidden, so a hidden block gives an
        // empty list rather than chips left inside it.
        return block.isShown() ? AppRunner.texts(activity.findViewById(R.id.fl_search_history)) : new ArrayList<>();
    }

    @Test
    public void aWordListsTheBooksThatHoldItAndAResultOpensTheBook() {
        PrefsUtils.putString("search_history", "");
        SearchActivity activity = open();
        // before searching: the recommendations of the search page
        assertEquals(asList("大家都在搜", "青云志", "星河尽头", "长安夜雨", "我的同桌是校花"),
                AppRunner.texts(activity.findViewById(R.id.ll_search_rec)));

        // 陈墨 matches a single book, 1002, so there is one count line and one book row.
        search(activity, "陈墨");
        List<List<String>> rows = results(activity);
        assertEquals(asList("共找到1部作品"), rows.get(0));
        assertEquals(row("1002"), rows.get(1));
        // ll_aux hides once results show; the empty-box test sees it still visible when nothing
        // was searched.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_aux).getVisibility());

        ListView list = activity.findViewById(R.id.search_result_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the book rows carry a ResultViewHolder tag, so the count line is not clicked.
            if (list.getChildAt(i).getTag() instanceof ResultViewHolder) {
                list.getChildAt(i).performClick();
            }
        }
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("NOVEL_ID"));

        // a word no book holds: the no-result view, with the recommendations still there
        search(activity, "无此书");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_none).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_rec).getVisibility());
        // The stored value wraps the words in brackets and quotes; stripping those and splitting
        // on commas gives the words, newest first.
        assertEquals(asList("无此书", "陈墨"), asList(PrefsUtils.getString("search_history", "").replaceAll("[\\[\\]\"]", "").split(",")));
    }

    @Test
    public void theHistoryKeepsTheLastFiveWordsNewestFirstAndIsCleared() {
        PrefsUtils.putString("search_history", "");
        SearchActivity activity = open();
        assertEquals(new ArrayList<>(), history(activity));
        // Seven searches with 星河 twice: newest first, each word once and five at most gives 猫咪, 星河
        // (moved up from its earlier place), 都市, 校花, 长安, and 青云 drops out.
        for (String word : asList("青云", "星河", "长安", "校花", "都市", "星河", "猫咪")) {
            search(activity, word);
        }

        // kept for the next search screen: newest first, once each, five at most
        activity.finish();
        activity = open();
        assertEquals(asList("猫咪", "星河", "都市", "校花", "长安"), history(activity));

        // a word of the history searches again and comes to the front
        ViewGroup chips = activity.findViewById(R.id.fl_search_history);
        // Chip 3 is 校花 in the order above; clicking it puts the word in the box and searches
        // again.
        chips.getChildAt(3).performClick();
        AppRunner.settle();
        assertEquals("校花", ((EditText) activity.findViewById(R.id.search_activity_keyword_edit_text)).getText().toString());
        // 校花 finds book 1005 as the first book row.
        assertEquals(row("1005"), results(activity).get(1));
        // The repeated word moves to the front and the other four keep their order.
        assertEquals(asList("校花", "猫咪", "星河", "都市", "长安"), AppRunner.texts(chips));

        // The delete icon clears the history and hides its block, and the next screen starts with
        // no history either.
        activity.findViewById(R.id.iv_search_history_delete).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_history).getVisibility());
        activity.finish();
        assertEquals(new ArrayList<>(), history(open()));
    }

    @Test
    public void anEmptyBoxSearchesNothingUnlessADefaultWordIsSet() {
        PrefsUtils.putString("search_history", "");
        SearchActivity activity = open();
        // Keeps the no-result view's starting visibility, so the check below shows an empty search
        // left it untouched.
        int noResult = activity.findViewById(R.id.search_none).getVisibility();
        search(activity, "");
        // nothing asked: the box stays empty, no history, neither results nor the no-result view
        assertEquals("", ((EditText) activity.findViewById(R.id.search_activity_keyword_edit_text)).getText().toString());
        assertEquals("", PrefsUtils.getString("search_history", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_aux).getVisibility());
        assertEquals(noResult, activity.findViewById(R.id.search_none).getVisibility());

        // defaultKeyword is static, so it is set before open() and reset in finally, and later
        // screens see the empty word again.
        SearchActivity.defaultKeyword = "星河";
        try {
            activity = open();
            assertEquals("星河", ((EditText) activity.findViewById(R.id.search_activity_keyword_edit_text)).getHint().toString());
            search(activity, "");
            assertEquals("星河", ((EditText) activity.findViewById(R.id.search_activity_keyword_edit_text)).getText().toString());
            // The empty search used the default word, and 星河 finds book 1003 first.
            assertEquals(row("1003"), results(activity).get(1));
        } finally {
            SearchActivity.defaultKeyword = "";
        }
    }
}
