/*
 * Drives the Mine tab for a signed-in user through its profile, settings, push reminders, night
 * mode, messages and account records, checking screens against the stub server's stored state. Its
 * package-visible helpers are shared with the other Mine tab tests: mineTab signs a phone in and
 * opens the tab, texts collects an activity's on-screen strings, and state reads a named entry of
 * the stub server's store with the caller's chosen type. pickPhoto stands in for the photo picker
 * by answering the activity's pending request with a temp file of fixed bytes.
 */
package com.prirenix.app000005.personalcenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.utils.NightModeManager;
import com.prirenix.app000005.find.FindRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.http.callback.HttpCallback2;
import stubserver.StubServer;

/** The Mine tab's screens for a signed-in user: profile, settings, push, night mode, messages, records. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    static {
        // Starts the shared stub server when the class loads, ahead of the static field below.
        TestServer.get();
    }

    private static final StubServer server = TestServer.get();
    /**
     * Fixed bytes for the avatar file; the upload tests compare the server's stored bytes with
     * these exactly.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G'};

    /** Home with the user of this phone signed in, on the Mine tab. */
    static HomeActivity mineTab(String phone) {
        // The home activity is built first and the user is signed in afterwards, and only then is
        // the tab clicked; settle lets the tab load its data for the new session.
        HomeActivity home = AppRunner.home();
        AppRunner.login(phone);
        home.findViewById(R.id.mine_tab).performClick();
        AppRunner.settle();
        return home;
    }

    /** Answers the photo picker the activity started, as the picker does, with a picture file. */
    private static void pickPhoto(Activity activity) throws IOException {
        // The activity must already have started the picker for a result; otherwise no request is
        // pending to answer.
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PICTURE);
        }
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        photos.add(file.getPath());
        // Hands back one path under bundle_photos with RESULT_OK, and settle lets the upload the
        // activity starts finish.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("bundle_photos", photos));
        AppRunner.settle();
    }

    static List<String> texts(Activity activity) {
        // Collects texts from the whole window, so strings in any part of the activity's layout
        // count.
        return AppRunner.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void theAvatarPickedOnThePersonalPageIsUploaded() throws IOException {
        HomeActivity home = mineTab("13800000011");
        String uid = server.users.find("13800000011");
        home.findViewById(R.id.rl_mine_header).performClick();
        Activity personal = AppRunner.next(home);
        // With no nickname set, the personal page shows the default label followed by the uid.
        assertTrue(texts(personal).contains("书友" + uid));

        // Storage access is granted before the avatar click; the settings test below does not
        // grant it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        personal.findViewById(R.id.iv_avatar).performClick();
        pickPhoto(personal);

        String avatar = server.users.profile(uid).getString("headimgurl");
        // The avatar url saved in the profile must lead to an upload whose bytes equal PICTURE
        // exactly.
        assertArrayEquals(PICTURE, MineTabTest.<Map<String, byte[]>>state("user/uploads").get(avatar));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingsScreenSavesAvatarNicknameAndSex() throws IOException {
        HomeActivity home = mineTab("13800000012");
        String uid = server.users.find("13800000012");
        home.findViewById(R.id.rl_mine_header).performClick();
        Activity personal = AppRunner.next(home);
        personal.findViewById(R.id.im_setting).performClick();
        Activity setting = AppRunner.next(personal);
        setting.findViewById(R.id.iv_avatar).performClick();
        pickPhoto(setting);
        ((EditText) setting.findViewById(R.id.et_nickname)).setText("青山客");
        // Choosing the female button stores sex as 2 below.
        setting.findViewById(R.id.rb_female).performClick();
        // The title bar's right text saves all three changes in one go and closes the screen.
        setting.findViewById(R.id.common_title_bar_right_text_view).performClick();
        AppRunner.settle();

        assertTrue(setting.isFinishing());
        JSONObject profile = server.users.profile(uid);
        assertEquals("青山客", profile.getString("nickname"));
        assertEquals(2, profile.getIntValue("sex"));
        // The temp file was created with a .png suffix, which the saved avatar url keeps.
        assertTrue(profile.getString("headimgurl").endsWith(".png"));
        // The Mine tab's signed-in header already shows the new nickname, without reopening the
        // tab.
        assertTrue(AppRunner.texts(home.findViewById(R.id.rl_mine_loged)).contains("青山客"));
    }

    @Test
    public void pushSettingsListTheRemindersAndSwitchThem() {
        HomeActivity home = mineTab("13800000013");
        String uid = server.users.find("13800000013");
        // the reader's "update reminder" turns the reminder on for a book
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", "1002");
        params.put("type", "1");
        new ApiRequest("/remind/paragraph_update").get(params, new HttpCallback2() {
            @Override
            public void onSuccess() {
            }
        });
        AppRunner.settle();
        // more than the first page holds
        Map<String, JSONObject> mine = MineTabTest.<Map<String, Map<String, JSONObject>>>state("user/reminders").get(uid);
        for (int i = 2; i <= 13; i++) {
            JSONObject more = (JSONObject) mine.get("1002").clone();
            more.put("id", String.valueOf(i));
            mine.put("more" + i, more);
        }

        home.findViewById(R.id.rl_mine_header_setting).performClick();
        Activity settings = AppRunner.next(home);
        settings.findViewById(R.id.tv_setting_push).performClick();
        Activity push = AppRunner.next(settings);
        // The second book of the server's catalogue is expected to be the one shown for the
        // reminder.
        String book = server.books.all().get(1).getString("novel_name");
        // The loading text must be gone by now, so the list has finished its first load.
        assertFalse(texts(push).contains("正在刷新..."));
        assertTrue(texts(push).contains(book));
        Button button = (Button) push.findViewById(R.id.btn_attention);
        // While the reminder is on, the button offers to turn it off.
        assertEquals("关闭提醒", button.getText().toString());

        button.performClick();
        ((Switch) push.findViewById(R.id.sw_push_set_signup)).performClick();
        AppRunner.settle();
        // After the click the label flips to the other wording, and the server stores status 1 for
        // the reminder.
        assertEquals("开启提醒", button.getText().toString());
        Map<String, Map<String, JSONObject>> reminders = state("user/reminders");
        assertEquals(1, reminders.get(uid).get("1002").getIntValue("status"));
        // The sign-in reminder switch is stored per user as 1.
        assertEquals(Integer.valueOf(1), MineTabTest.<Map<String, Integer>>state("user/sign_reminders").get(uid));

        ListView list = (ListView) push.findViewById(R.id.lv_push_book);
        FindRunner.scrollToEnd(list);
        FindRunner.click(list, "点击加载更多");
        // After loading more, the adapter holds all 13 reminders plus the list's header and footer
        // views.
        assertEquals(13 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
        FindRunner.scrollToEnd(list);
        // The load-more footer is still there after all rows are loaded.
        assertNotNull(FindRunner.withText(list, "点击加载更多"));
    }

    @Test
    public void theNightModeSwitchTurnsNightModeOnAndOff() {
        HomeActivity home = mineTab("13800000014");
        // Night mode is reset first because NightModeManager keeps its state between tests; from
        // false, the first click must turn it on.
        NightModeManager.setNightMode(false);
        Switch night = (Switch) home.findViewById(R.id.switch_night_mode);
        night.performClick();
        assertTrue(NightModeManager.isNightMode());
        night.performClick();
        assertFalse(NightModeManager.isNightMode());
    }

    @Test
    public void messagesShowTheSystemsAndTheUsersInteractions() {
        HomeActivity home = mineTab("13800000015");
        String uid = server.users.find("13800000015");
        JSONObject reply = new JSONObject();
        reply.put("message_id", "1");
        reply.put("content", "有人回复了你的书评");
        server.users.list(uid, "messages").add(reply);

        home.findViewById(R.id.rl_mine_header_system).performClick();
        Activity messages = AppRunner.next(home);
        // The first page shows the system messages, taken from the server's shared list.
        String first = server.store.array("user/messages").getJSONObject(0).getString("content");
        assertTrue(texts(messages).contains(first));
        ((ViewPager) messages.findViewById(R.id.pager_system_message)).setCurrentItem(1);
        AppRunner.settle();
        assertTrue(texts(messages).contains("有人回复了你的书评"));
    }

    @Test
    public void theAccountShowsThePricesAndTheRecordsOfRechargesGiftsAndPurchases() {
        HomeActivity home = mineTab("13800000016");
        String uid = server.users.find("13800000016");
        // Each record goes into the user's list for its kind: charge, award and purchase.
        server.users.list(uid, "charge").add(record("id", "7", "operate_content", "充值600书豆"));
        server.users.list(uid, "award").add(record("event", "签到奖励", "money", "50"));
        server.users.list(uid, "purchase").add(record("id", "9", "novel_name", "青云志", "kind", "chapter"));

        home.findViewById(R.id.rl_mine_header_account).performClick();
        Activity account = AppRunner.next(home);
        // The account screen itself shows this price before any record screen is opened.
        assertTrue(texts(account).contains("600书豆"));
        account.findViewById(R.id.tv_financial_record).performClick();
        Activity records = AppRunner.next(account);
        List<String> shown = texts(records);
        // The loading text must be gone, so the records have finished loading.
        assertFalse(shown.toString(), shown.contains("正在刷新..."));
        assertTrue(shown.toString(), shown.contains("充值600书豆"));
        assertTrue(shown.contains("签到奖励"));
        assertTrue(shown.contains("青云志"));
    }

    @SuppressWarnings("unchecked")
    static <T> T state(String name) {
        return (T) server.store.state.get(name);
    }

    private static JSONObject record(String... pairs) {
        // pairs alternates key and value, all stored as strings; an odd count throws on the last
        // key.
        JSONObject record = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            record.put(pairs[i], pairs[i + 1]);
        }
        return record;
    }
}
