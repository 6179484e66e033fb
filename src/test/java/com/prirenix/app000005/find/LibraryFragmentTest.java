/*
 * Checks the library channel inside the selection tab's fragment. It finds the channel fragment
 * among Home's fragments, switches to the library tab, and reads the library fragment's books with
 * BookClassificationActivityTest.books. It then filters, and opens a book with the same results as
 * the library screen.
 */
package com.prirenix.app000005.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.essence.EssenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {

    static {
        TestServer.get();
    }

    @Test
    public void theLibraryChannelOfTheSelectionTabFiltersItsBooksAndOpensOne() {
        HomeActivity home = AppRunner.home();
        Fragment essence = null;
        // The channel fragment is searched for among Home's fragments; if several match, the last
        // one is kept.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof EssenceFragment) {
                essence = f;
            }
        }
        // The magic_indicator holds the channel tabs, so tapping the library's label switches to
        // that channel.
        FindRunner.click(essence.getView().findViewById(R.id.magic_indicator), "书库");
        View library = null;
        // The library is a child fragment of the channel fragment, so it is searched for in that
        // fragment's child manager.
        for (Fragment f : essence.getChildFragmentManager().getFragments()) {
            if (f instanceof LibraryFragment) {
                library = f.getView();
            }
        }
        assertEquals(Arrays.asList("长安夜雨", "都市无双医生", "青云志", "我的同桌是校花"), BookClassificationActivityTest.books(library));
        FindRunner.click(library.findViewById(R.id.filter_view_big), "已完结");
        assertEquals(Arrays.asList("青云志", "我的同桌是校花", "星河尽头", "猫咪侦探社"), BookClassificationActivityTest.books(library));
        FindRunner.click(library.findViewById(R.id.lv_book_classification), "青云志");
        // The fragment starts the detail screen through its host, so the start is read from Home's
        // shadow.
        assertEquals("1001", shadowOf(home).getNextStartedActivity().getStringExtra("NOVEL_ID"));
    }
}
