/*
 * Checks receiving red packets from the discovery banner and from schema links. It checks what a
 * packet shows, that it can be received only once, that a bad token gets nothing, and what income
 * each receipt leaves. The income helper opens the income screen from discovery, reads each record
 * as a book name and an amount, then closes that screen.
 */
package com.prirenix.app000005.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.personalcenter.api.PagedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiveRedPacketActivityTest {

    static {
        // Touches the shared test server when the class loads, before any test starts the app.
        TestServer.get();
    }

    /** The income list from the discovery page's entry: what each record says it brought. */
    private static List<String> income(HomeActivity home) {
        FindRunner.click(home.findViewById(R.id.lv_find), "收支明细");
        Activity activity = AppRunner.next(home);
        ListView list = activity.findViewById(R.id.lv_in_out_come_list);
        List<String> records = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only BookRecord items are records; any other item in the list is skipped.
            if (list.getAdapter().getItem(i) instanceof PagedList.BookRecord) {
                PagedList.BookRecord record = (PagedList.BookRecord) list.getAdapter().getItem(i);
                // A record reads as its book name, a space and its amount text, for example "星河尽头
                // +100书豆".
                records.add(record.novelName + " " + record.textNum);
            }
        }
        // The income screen is finished once read, so the helper leaves no extra screen open.
        activity.finish();
        return records;
    }

    @Test
    public void aRedPacketFromTheDiscoveryBannerShowsWhatItHeldAndJoinsTheIncomeList() {
        // The test's own user, so this packet has not been received before.
        FindRunner.login("7201");
        HomeActivity home = FindRunner.discovery();
        // The banner is the first child of the discovery list, and its first page is the packet's
        // banner.
        ViewPager banner = (ViewPager) ((ListView) home.findViewById(R.id.lv_find)).getChildAt(0);
        banner.getChildAt(0).performClick();
        Activity packet = AppRunner.next(home);
        assertEquals(ReceiveRedPacketActivity.class, packet.getClass());
        assertTrue(AppRunner.texts(packet.getWindow().getDecorView()).containsAll(
                Arrays.asList("100书豆", "苏晚的新书红包", "星河尽头", "苏晚", "去看书")));
        FindRunner.click(packet.getWindow().getDecorView(), "去看书");
        // "去看书" opens the packet's book, with id 1003.
        assertEquals("1003", shadowOf(packet).getNextStartedActivity().getStringExtra("NOVEL_ID"));
        // Receiving the packet left exactly one income record for it.
        assertEquals(Arrays.asList("星河尽头 +100书豆"), income(home));
    }

    @Test
    public void aRedPacketIsReceivedOnceAndAWrongTokenGetsNothing() {
        FindRunner.login("7202");
        HomeActivity home = FindRunner.discovery();
        PushHelper.openSchema(home, "landevan://redPacket?redPacketId=8002&redPacketToken=c71e");
        // The first opening of packet 8002 receives it.
        AppRunner.next(home);
        PushHelper.openSchema(home, "landevan://redPacket?redPacketId=8002&redPacketToken=c71e");
        // A second opening of the same packet finishes the screen at once and shows the
        // already-received toast.
        assertTrue(AppRunner.next(home).isFinishing());
        assertEquals("这个红包已经领过了", ShadowToast.getTextOfLatestToast());
        // Packet 8001 with this token is refused: the screen finishes and the toast says the
        // packet does not exist.
        PushHelper.openSchema(home, "landevan://redPacket?redPacketId=8001&redPacketToken=0000");
        assertTrue(AppRunner.next(home).isFinishing());
        assertEquals("红包不存在", ShadowToast.getTextOfLatestToast());
        // Only the first receipt of packet 8002 counts, so the income list holds that single
        // record.
        assertEquals(Arrays.asList("长安夜雨 +50书豆"), income(home));
    }
}
