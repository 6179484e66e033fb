package com.prirenix.app000005.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    static {
        TestServer.get();
    }

    /** Nothing in the app opens the categories screen, so the test starts it as its intent asks. */
    private static Activity open(String filter, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoriesActivity.class);
        intent.putExtra("filter", filter);
        intent.putExtra("key", key);
        Activity activity = AppRunner.start(intent);
        // the pager's turn to the group and the tab chosen 300 ms later
        AppRunner.idle(1000);
        AppRunner.settle();
        return activity;
    }

    /** The page the pager shows: the CategoryFragment of its current group. */
    private static View page(Activity categories) {
        ViewPager pager = categories.findViewById(R.id.view_pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static List<String> texts(Activity categories) {
        return AppRunner.texts(page(categories));
    }

    @Test
    public void aGroupsSubCategoriesOpenTheLibraryAndItsRankingSwitchesPeriod() {
        Activity categories = open("", "");
        assertTrue(AppRunner.texts(categories.findViewById(R.id.magic_indicator)).containsAll(Arrays.asList("男生", "女生")));
        assertTrue(texts(categories).toString(), texts(categories).containsAll(Arrays.asList("分类", "畅销榜", "仙侠", "科幻")));
        FindRunner.click(page(categories), "科幻");
        Intent library = shadowOf(categories).getNextStartedActivity();
        assertEquals(BookClassificationActivity.class.getName(), library.getComponent().getClassName());
        assertEquals("科幻", library.getStringExtra("tag"));

        FindRunner.click(page(categories), "畅销榜");
        assertEquals("排行榜", ((TextView) categories.findViewById(R.id.common_title_bar_title_text_view)).getText().toString());
        assertTrue(texts(categories).toString(), texts(categories).containsAll(Arrays.asList("切换周期", "长安夜雨")));
        ((CheckBox) categories.findViewById(R.id.period_check_box)).performClick();
        AppRunner.settle();
        List<String> month = texts(categories);
        assertTrue(month.toString(), month.indexOf("都市无双医生") < month.indexOf("长安夜雨"));
    }

    @Test
    public void theFilterAndKeyOpenTheirGroupAndTab() {
        Activity categories = open("female", "score");
        assertEquals(1, ((ViewPager) categories.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(texts(categories).toString(), texts(categories).containsAll(Arrays.asList("好评榜", "星河尽头")));
    }
}
