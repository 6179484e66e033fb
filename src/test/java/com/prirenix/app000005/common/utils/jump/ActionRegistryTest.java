package com.prirenix.app000005.common.utils.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.active.GetCashPacketDialogActivity;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.reader.ReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionRegistryTest {

    static {
        TestServer.get();
    }

    /** Every registered action, with the parameters its callers give it. */
    private static final String[] LINKS = {
            "h5?url=" + Uri.encode(TestServer.get().url() + "/h5/help"), "book_detail?id=1002", "charge", "toast?text=hi",
            "login", "dialog?title=t&content=c", "top_detail?name=sell", "comment?id=1", "sys_msg",
            "bind_phone", "shuku_index", "top_index", "modify_userdata", "reward?novelId=1001&chooseMoney=10",
            "inOutCome?type=1", "redPacket?redPacketId=1", "paragraph_talk?novel_id=1001&order_num=1",
            "read_book?id=1001", "share_income", "read_plan", "share_rank?type=1", "share_invite",
            "comment_square", "all_comment_reward?type=1", "personal?personal_id=1", "reddot",
            "read_chapter?id=1001&order_num=2", "getcashpacket?packet_id=p1", "latest_read",
            "financialrecord?page=award", "comic_home", "read_comic?id=1006&order_num=1", "share_bag",
            "my_small_money", "dnovel_list", "dnovelread?novel_id=1", "dtaglist?id=1", "read_award",
            "novel_comment?novel_id=1001", "author?author_id=1"};

    private static List<Intent> started(HomeActivity home) {
        // Settled first so screens started by posted work are included.
        AppRunner.settle();
        List<Intent> out = new ArrayList<>();
        // Ends when getNextStartedActivity returns null, which leaves the queue empty for the next
        // link.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            out.add(i);
        }
        return out;
    }

    @Test
    public void aLinkOpensItsScreenWithItsParameters() {
        HomeActivity home = AppRunner.home();
        PushHelper.openSchema(home, "landevan://getcashpacket?packet_id=p1");
        AppRunner.settle();
        // Only the most recently started activity is read.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("p1", intent.getStringExtra("packet_id"));
        // Started for real so its texts come from the server's data for packet p1.
        Activity packet = AppRunner.start(intent);
        assertEquals(GetCashPacketDialogActivity.class, packet.getClass());
        List<String> texts = AppRunner.texts(packet.getWindow().getDecorView());
        // texts.toString() is the failure message, listing everything shown.
        assertTrue(texts.toString(), texts.contains("0.50元") && texts.contains("分享后可领取1.00元"));
    }

    @Test
    public void everyRegisteredActionOpensADeclaredScreen() {
        HomeActivity home = AppRunner.home();
        for (String link : LINKS) {
            PushHelper.openSchema(home, "landevan://" + link);
            for (Intent intent : started(home)) {
                // resolveActivity returns null when no declared activity matches; the link is the
                // failure message. A link that starts nothing passes this loop.
                assertNotNull(link, home.getPackageManager().resolveActivity(intent, 0));
            }
        }
    }

    @Test
    public void anUnknownActionAsksForANewerVersionUnlessTheCallerWantsSilence() {
        HomeActivity home = AppRunner.home();
        // The trailing true is the silent case: no toast and no screen.
        PushHelper.openSchema(home, "landevan://no_such_page?id=1", null, true);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(started(home).isEmpty());

        PushHelper.openSchema(home, "landevan://no_such_page?id=1");
        assertEquals("当前版本过低，请升级至最新版本", ShadowToast.getTextOfLatestToast());
        // The upgrade toast is shown, but no screen starts either.
        assertTrue(started(home).isEmpty());
    }

    @Test
    public void aMissingParameterFallsBackToItsDefault() {
        HomeActivity home = AppRunner.home();
        PushHelper.openSchema(home, "landevan://read_chapter?id=1001");
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("NOVEL_ID"));
        // Without order_num the extra is absent rather than set to a value.
        assertFalse(reader.hasExtra("CHAPTER_ORDER"));

        PushHelper.openSchema(home, "landevan://dnovelread");
        // With no query at all the novel_id extra is the empty string, not null.
        assertEquals("", shadowOf(home).getNextStartedActivity().getStringExtra("novel_id"));
    }
}
