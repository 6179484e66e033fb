/*
 * Drives the Mine tab's share-for-rewards, personal page, comment, feedback, account-closing and
 * dialog-link flows end to end against the stub server. Each test signs a phone in with mineTab,
 * clicks through screens while AppRunner.next hands over each newly started activity, and then
 * checks both the texts on screen and the stub server's stored state. Server data a test needs is
 * either put straight into the server's per-user lists or sent through the app's own ApiRequest
 * via post, so that it goes through the same endpoints the screens use.
 */
package com.prirenix.app000005.personalcenter;

import static com.prirenix.app000005.personalcenter.MineTabTest.mineTab;
import static com.prirenix.app000005.personalcenter.MineTabTest.state;
import static com.prirenix.app000005.personalcenter.MineTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import platform.http.callback.HttpCallback2;
import stubserver.StubServer;

/** The Mine tab's share for rewards, the user's comments, feedback, closing the account, and the dialog link. */
@RunWith(RobolectricTestRunner.class)
public class MineMoreTest {

    static {
        // Starts the shared stub server as soon as the class loads, before the static field below
        // and before any test builds an activity that sends requests.
        TestServer.get();
    }

    private static final StubServer server = TestServer.get();

    /**
     * Sends a POST to the stub server as the signed-in user and returns only once AppRunner.settle
     * has let the response arrive. pairs alternates key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later value.
     */
    private static void post(String path, String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        // The callback ignores the answer: callers check the outcome through later screens or the
        // server state, not through this request.
        new ApiRequest(path).post(params, new HttpCallback2() {
            @Override
            public void onSuccess() {
            }
        });
        AppRunner.settle();
    }

    /**
     * Builds one invite record in the shape the share screens read; coupon is the reward the
     * inviter earns from it.
     */
    private static JSONObject invite(String id, String name, String book, int coupon) {
        JSONObject invite = new JSONObject();
        invite.put("id", id);
        invite.put("user_name", name);
        invite.put("novel_id", book);
        invite.put("coupon", coupon);
        // add_time is in whole seconds since the epoch, not milliseconds.
        invite.put("add_time", System.currentTimeMillis() / 1000);
        return invite;
    }

    @Test
    public void shareForRewardsShowsTheIncomeTheInvitesAndTheRanking() throws StubServer.ApiError {
        HomeActivity home = mineTab("13800000021");
        String uid = server.users.find("13800000021");
        // Invites go straight into the user's server-side list, so the screens only read them and
        // never create them.
        server.users.list(uid, "invites").add(invite("1", "小溪", "1002", 5));
        server.users.list(uid, "invites").add(invite("2", "远山", "1003", 3));

        home.findViewById(R.id.rl_mine_header_share).performClick();
        Activity income = AppRunner.next(home);
        // The income is the sum of the invites' coupons: 5 + 3 = 8.
        assertEquals("8", ((TextView) income.findViewById(R.id.tv_share_income)).getText().toString());
        // The income screen names the book of the invite for novel 1002, taking the title from the
        // stub server's catalogue.
        assertTrue(texts(income).contains(server.books.get("1002").getString("novel_name")));
        assertEquals(View.VISIBLE, income.findViewById(R.id.tv_red_invite).getVisibility());

        income.findViewById(R.id.ll_invite).performClick();
        Activity invites = AppRunner.next(income);
        // The invite list shows each inviter's name and each reward written as a plus sign, the
        // number, then the coupon unit.
        assertTrue(texts(invites).containsAll(Arrays.asList("小溪", "远山", "+5书券")));

        // The ranking is opened from the income screen, which is still the current activity after
        // the invite list was opened.
        income.findViewById(R.id.ll_ranking).performClick();
        Activity rank = AppRunner.next(income);
        List<String> shown = texts(rank);
        // A user with no nickname ranks under the default label followed by the uid, with the same
        // total of 8.
        assertTrue(shown.toString(), shown.contains("书友" + uid) && shown.contains("8书券"));
    }

    @Test
    public void aPersonalLinkWithoutAnIdOpensTheUsersOwnPage() {
        HomeActivity home = mineTab("13800000029");
        post("/Comment/add", "novel_id", "1004", "star_num", "5", "content", "链接里没有编号。");

        // The schema has no id, so the personal page must fall back to the signed-in user and show
        // the comment posted just above.
        PushHelper.openSchema(home, "landevan://personal");
        Activity personal = AppRunner.next(home);
        assertTrue(texts(personal).contains("链接里没有编号。"));
    }

    @Test
    public void myCommentsOpenOnTheirPageWhereTheyAreLikedAndAnswered() {
        HomeActivity home = mineTab("13800000022");
        String uid = server.users.find("13800000022");
        // the user's comment on a book, as the book's comment page posts it
        post("/Comment/add", "novel_id", "1004", "star_num", "5", "content", "一口气读完，值得推荐。");

        home.findViewById(R.id.rl_mine_header).performClick();
        Activity personal = AppRunner.next(home);
        assertTrue(texts(personal).contains("一口气读完，值得推荐。"));
        personal.findViewById(R.id.tv_more).performClick();
        Activity all = AppRunner.next(personal);
        ListView list = all.findViewById(R.id.listview);
        assertTrue(texts(all).contains("一口气读完，值得推荐。"));
        // Position getHeaderViewsCount() is the first data row, just below any header views;
        // clicking it opens that comment's detail page.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Activity detail = AppRunner.next(all);
        assertTrue(texts(detail).contains("一口气读完，值得推荐。"));

        detail.findViewById(R.id.comments_item_like_button).performClick();
        AppRunner.settle();
        ((EditText) detail.findViewById(R.id.ed_dis_detail)).setText("谢谢支持");
        detail.findViewById(R.id.bt_dis_detail_pub).performClick();
        AppRunner.settle();

        ListView replies = detail.findViewById(R.id.lv_comment);
        View reply = replies.getAdapter().getView(replies.getHeaderViewsCount(), null, replies);
        assertTrue(AppRunner.texts(reply).contains("谢谢支持"));
        // After one like by this user the like button shows a count of 1.
        assertEquals("1", ((TextView) detail.findViewById(R.id.comments_item_like_button)).getText().toString());
        List<JSONObject> comments = state("book/comments");
        // The server stores every book comment in one list, so the user's own is found by its
        // userid.
        JSONObject mine = comments.stream().filter(c -> uid.equals(c.getString("userid"))).findFirst().get();
        assertEquals("谢谢支持", mine.getJSONArray("replys").getJSONObject(0).getString("content"));
        // Likes are kept per comment id as a set of user ids.
        assertTrue(MineTabTest.<Map<String, Set<String>>>state("comment/likes").get(mine.getString("id")).contains(uid));
    }

    @Test
    public void feedbackSendsTextAndThePickedPicture() throws IOException {
        HomeActivity home = mineTab("13800000023");
        String uid = server.users.find("13800000023");
        home.findViewById(R.id.rl_mine_header_feedback).performClick();
        Activity talk = AppRunner.next(home);
        ((EditText) talk.findViewById(R.id.ed_dis_detail)).setText("希望增加夜间护眼模式");
        // The text is sent on its own first, before any picture is chosen.
        talk.findViewById(R.id.bt_dis_detail_pub).performClick();
        AppRunner.settle();

        talk.findViewById(R.id.face_photo_button).performClick();
        // The picture is a real 40 by 30 PNG written to a temp file, so the app has an actual
        // image to load and upload.
        File file = File.createTempFile("feedback", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Takes the picker the photo button started and answers it the way the picker does, with a
        // list of file paths under bundle_photos.
        Intent picker = shadowOf(talk).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        photos.add(file.getPath());
        shadowOf(talk).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("bundle_photos", photos));
        AppRunner.settle();

        JSONArray sent = server.users.list(uid, "feedback");
        // Two feedback entries: the text and the picture. The picture entry sits at index 0
        // although it was sent second.
        assertEquals(2, sent.size());
        String url = sent.getJSONObject(0).getJSONObject("pic").getString("url");
        // The picture's url must match a file the stub server received as an upload.
        assertTrue(MineTabTest.<Map<String, byte[]>>state("user/uploads").containsKey(url));
        // read back when the screen opens again
        home.findViewById(R.id.rl_mine_header_feedback).performClick();
        Activity again = AppRunner.next(home);
        assertTrue(texts(again).contains("希望增加夜间护眼模式"));
    }

    @Test
    public void closingTheAccountAsksTheCodeSentToThePhoneAndForgetsTheUser() {
        HomeActivity home = mineTab("13800000024");
        String uid = server.users.find("13800000024");
        home.findViewById(R.id.rl_mine_header_setting).performClick();
        Activity settings = AppRunner.next(home);
        settings.findViewById(R.id.tv_setting_unregister).performClick();
        Activity first = AppRunner.next(settings);
        // The first step lists the notice items the server returns, and the test expects the first
        // item's title on screen.
        String notice = server.store.object("user/logoff").getJSONArray("items").getJSONObject(0).getString("title");
        assertTrue(texts(first).contains(notice));
        ((CheckBox) first.findViewById(R.id.agree_check_box)).setChecked(true);
        first.findViewById(R.id.next_step_button).performClick();
        Activity second = AppRunner.next(first);
        ((EditText) second.findViewById(R.id.captcha_edit_text)).setText(server.users.code("13800000024"));
        second.findViewById(R.id.next_step_button).performClick();
        // Entering the code raises a confirmation dialog; its right button confirms the closing.
        ShadowDialog.getLatestDialog().findViewById(R.id.standard_dialog_right_button).performClick();
        AppRunner.settle();

        assertNull(server.users.profile(uid));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        // Both steps of the closing flow must finish, not just the last one.
        assertTrue(first.isFinishing() && second.isFinishing());
    }

    @Test
    public void theDialogLinkShowsItsTextsAndOpensItsLink() {
        // No sign-in is needed: the dialog link works for any visitor.
        HomeActivity home = AppRunner.home();
        // Every value is Uri.encode'd so the non-ASCII texts and the nested schema with its colon
        // and slashes stay single query values.
        PushHelper.openSchema(home, "landevan://dialog?title=" + Uri.encode("新功能") + "&content=" + Uri.encode("消息中心上线了")
                + "&yesText=" + Uri.encode("去看看") + "&noText=" + Uri.encode("算了")
                + "&yesSchema=" + Uri.encode("landevan://sys_msg"));
        AppRunner.settle();
        Activity dialog = AppRunner.next(home);
        assertTrue(texts(dialog).containsAll(Arrays.asList("新功能", "消息中心上线了", "去看看", "算了")));
        dialog.findViewById(R.id.tv_yes).performClick();
        // The yes button opens the activity named by yesSchema and then closes the dialog
        // activity.
        assertEquals(SystemMesageActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }
}
