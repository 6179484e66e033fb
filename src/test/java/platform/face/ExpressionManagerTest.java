/*
 * Checks the emoji panel of the feedback and chapter-comment inputs, and the spans
 * ExpressionManager builds from emoji codes in text. emojiPage opens the panel and returns its
 * first grid page, where positions 0 to 19 are emoji and 20 is the delete key; tap clicks a
 * position as the grid would. After a post, imagesShown finds the list text equal to the posted
 * text and counts its EmojiImageSpans. images() reports span positions as sorted "start-end"
 * strings. The last two tests call createSpannable directly on plain strings.
 */
package platform.face;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The emoji panel of the comment and feedback inputs, and emoji codes shown as images. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionManagerTest {

    static {
        // Loading the class builds the shared test server that takes the posts.
        TestServer.get();
    }

    /**
     * The same shared server, kept here to read back what a feedback post stored.
     */
    private static final StubServer server = TestServer.get();

    /** Opens the input's emoji panel and returns its first page: 20 emoji, then the delete key. */
    private static GridView emojiPage(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.face_pager);
        // The pager starts hidden; the face button shows it, and the short idle lets its first
        // page lay out.
        assertEquals(View.GONE, pager.getVisibility());
        activity.findViewById(R.id.face_button).performClick();
        AppRunner.idle(100);
        assertEquals(View.VISIBLE, pager.getVisibility());
        GridView page = (GridView) pager.getChildAt(0);
        assertEquals(21, page.getAdapter().getCount());
        return page;
    }

    private static void tap(GridView page, int position) {
        // Passes a null view and the position as both position and id, which is enough for the
        // grid's item-click listener to act on the tapped cell.
        page.performItemClick(null, position, position);
    }

    /** The emoji images on the shown text that reads so, in the list's rows. */
    private static int imagesShown(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds each row fresh, so rows off screen are checked
            // too; an assertion error is thrown if no text matches.
            View row = list.getAdapter().getView(i, null, list);
            for (TextView view : textViews(row)) {
                if (view.getText().toString().equals(text)) {
                    return images((Spanned) view.getText()).size();
                }
            }
        }
        throw new AssertionError(text + " not shown");
    }

    private static List<TextView> textViews(View view) {
        List<TextView> out = new ArrayList<>();
        // Depth-first walk that collects every TextView, EditText included as a subclass, and
        // descends only into ViewGroups.
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Where the text carries emoji images, as "start-end". */
    private static List<String> images(Spanned text) {
        List<String> out = new ArrayList<>();
        for (EmojiImageSpan span : text.getSpans(0, text.length(), EmojiImageSpan.class)) {
            out.add(text.getSpanStart(span) + "-" + text.getSpanEnd(span));
        }
        // Natural string order: "1-5" sorts before "13-16" because '-' comes before '3', but "2-5"
        // would sort after "13-16".
        out.sort(null);
        return out;
    }

    @Test
    public void emojiChosenInTheFeedbackInputAreSentAsCodesAndShownAsImages() {
        HomeActivity home = AppRunner.home();
        String uid = AppRunner.login("13800001511");
        home.findViewById(R.id.mine_tab).performClick();
        AppRunner.settle();
        home.findViewById(R.id.rl_mine_header_feedback).performClick();
        Activity talk = AppRunner.next(home);
        EditText input = talk.findViewById(R.id.ed_dis_detail);

        GridView page = emojiPage(talk);
        // Positions 0 and 2 add two codes; the delete key below removes the second, and position 1
        // adds [撇嘴].
        tap(page, 0);
        tap(page, 2);
        // the delete key takes the whole code before the cursor
        tap(page, 20);
        tap(page, 1);
        assertEquals("[微笑][撇嘴]", input.getText().toString());
        // Each code in the input carries an ImageSpan, so two codes give two spans.
        assertEquals(2, input.getText().getSpans(0, input.length(), android.text.style.ImageSpan.class).length);
        talk.findViewById(R.id.bt_dis_detail_pub).performClick();
        AppRunner.settle();

        // The server stores the codes as plain text, so the first feedback item's content equals
        // the input.
        assertEquals("[微笑][撇嘴]", server.users.list(uid, "feedback").getJSONObject(0).getString("content"));
        assertEquals(2, imagesShown(talk.findViewById(R.id.topics_pull_list_view), "[微笑][撇嘴]"));
    }

    @Test
    public void anEmojiChosenInAChaptersCommentInputIsShownAsAnImage() {
        HomeActivity home = AppRunner.home();
        AppRunner.login("13800001512");
        // The paragraph_talk link opens the comments of chapter 2 of book 1002.
        PushHelper.openSchema(home, "landevan://paragraph_talk?novel_id=1002&order_num=2&charpter_name=第2章&novel_show=1");
        Activity comments = AppRunner.next(home);
        EditText input = comments.findViewById(R.id.ed_dis_detail);
        input.setText("好看");
        // Placing the cursor at index 2, after 好看, makes the chosen code go after the typed words.
        input.setSelection(2);
        tap(emojiPage(comments), 4);
        comments.findViewById(R.id.bt_dis_detail_pub).performClick();
        AppRunner.settle();

        // Only the code part of the posted text carries an image, so the count is 1.
        assertEquals(1, imagesShown(comments.findViewById(R.id.listview), "好看[得意]"));
    }

    /** Opens the feedback input from the Mine tab. */
    private static Activity feedback(String phone) {
        HomeActivity home = AppRunner.home();
        AppRunner.login(phone);
        home.findViewById(R.id.mine_tab).performClick();
        AppRunner.settle();
        home.findViewById(R.id.rl_mine_header_feedback).performClick();
        return AppRunner.next(home);
    }

    @Test
    public void theTwentyEmojiFillOnePageWithNoBlankPageAfterIt() {
        Activity talk = feedback("13800001513");
        emojiPage(talk);
        // Twenty emoji plus the delete key fill exactly one grid page, so the adapter holds no
        // second page.
        assertEquals(1, ((ViewPager) talk.findViewById(R.id.face_pager)).getAdapter().getCount());
    }

    @Test
    public void theDeleteKeyTakesOnlyTheLastCharacterOfTypedBrackets() {
        Activity talk = feedback("13800001514");
        EditText input = talk.findViewById(R.id.ed_dis_detail);
        input.setText("见第[3]");
        // The cursor sits after ]; [3] is not one of the panel's codes, so delete removes only the
        // ].
        input.setSelection(5);
        tap(emojiPage(talk), 20);
        assertEquals("见第[3", input.getText().toString());
    }

    @Test
    public void aTextWithoutCodesGetsNoImage() {
        // Brackets with spaces and no code inside get no span of any kind, since Object.class
        // matches every span type.
        Spanned text = ExpressionManager.getInstance().createSpannable(RuntimeEnvironment.getApplication(), "没有表情 [ 只是括号 ]");
        assertEquals("没有表情 [ 只是括号 ]", text.toString());
        assertEquals(0, text.getSpans(0, text.length(), Object.class).length);
    }

    @Test
    public void aTextWithSeveralCodesGetsAnImageOnEachKnownCode() {
        // 0: 早, 1-5: [微笑], 5: ，, 6-11: [不存在] (no emoji), 11-13: 今天, 13-16: [色], 16-19: [色], 19: 好
        Spanned text = ExpressionManager.getInstance().createSpannable(RuntimeEnvironment.getApplication(), "早[微笑]，[不存在]今天[色][色]好");
        // [不存在] is no known code and gets no image, while each of the two adjacent [色] codes gets
        // its own.
        assertEquals(Arrays.asList("1-5", "13-16", "16-19"), images(text));
    }
}
