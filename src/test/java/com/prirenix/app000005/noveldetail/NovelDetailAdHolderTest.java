/*
 * Robolectric test that the book detail page fills its feed ad row. It opens a detail page,
 * selects the ad's row, runs the main looper, and checks the ad's title, description and notice
 * view.
 */
package com.prirenix.app000005.noveldetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NovelDetailAdHolderTest {

    static {
        TestServer.get();
    }

    @Test
    public void theDetailPageShowsTheAdSdksFeedAd() {
        NovelDetailActivity detail = NovelDetailTest.open("13900009105", "1001", 1);
        ListView list = detail.findViewById(R.id.novel_detail_list_view);
        // scrolled to the ad's row, which asks the ad SDK for an ad once it is shown
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 10) {  // the feed ad's row
                // Every row of type 10 is selected in turn, so if there are several, the last one
                // stays selected.
                list.setSelection(i);
            }
        }
        // Idling the main looper runs the work posted by the selection, so the ad row is drawn
        // before its views are looked up in the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("热门小说阅读", ((TextView) detail.findViewById(R.id.detail_ad_title_tv)).getText().toString());
        assertEquals("海量小说免费读，每天签到领书券", ((TextView) detail.findViewById(R.id.detail_ad_description_tv)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_ad_notice).getVisibility());
    }
}
