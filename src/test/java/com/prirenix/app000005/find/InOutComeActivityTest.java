/*
 * Checks that the income list reached from discovery starts empty for a new user and, after a
 * refresh, shows a red packet that user has received.
 */
package com.prirenix.app000005.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InOutComeActivityTest {

    static {
        TestServer.get();
    }

    @Test
    public void theIncomeListFromDiscoveryStartsEmptyAndShowsWhatWasReceived() {
        // The test's own user id makes the user's income start empty on the server.
        FindRunner.login("7301");
        HomeActivity home = FindRunner.discovery();
        FindRunner.click(home.findViewById(R.id.lv_find), "收支明细");
        Activity income = AppRunner.next(home);
        // The title bar shows the same label as the discovery entry that opened it.
        assertEquals("收支明细", ((TextView) income.findViewById(R.id.common_title_bar_title_text_view)).getText().toString());
        XListView list = income.findViewById(R.id.lv_in_out_come_list);
        // With no records yet, the list shows its empty view.
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());

        // Opening a red packet through its schema link gives the user an income record, which the
        // list does not show until it is refreshed.
        PushHelper.openSchema(home, "landevan://redPacket?redPacketId=8001&redPacketToken=a8f3");
        AppRunner.next(home);
        // a pull to refresh
        list.b();
        AppRunner.settle();
        // The refreshed list shows the book, the amount and the packet's title; the texts are the
        // failure message.
        assertTrue(AppRunner.texts(list).toString(), AppRunner.texts(list).containsAll(Arrays.asList("星河尽头", "+100书豆", "苏晚的新书红包")));
    }
}
