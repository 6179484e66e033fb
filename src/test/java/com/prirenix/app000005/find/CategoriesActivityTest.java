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
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.audiobook.AudioBookActivity;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    static {
        TestServer.get();
    }

    /** Lets the categories screen that home started turn to its group and tab, chosen 300 ms later. */
    private static Activity opened(HomeActivity home) {
        Activity activity = AppRunner.next(home);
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
        HomeActivity home = FindRunner.discovery();
        FindRunner.card(home, "男生、女生和有声的分类与榜单").performClick();
        Activity categories = opened(home);
        assertTrue(AppRunner.texts(categories.findViewById(R.id.magic_indicator)).containsAll(Arrays.asList("男生", "女生")));
        assertTrue(texts(categories).toString(), texts(categories).containsAll(Arrays.asList("分类", "畅销榜", "仙侠", "科幻")));
        FindRunner.click(page(categories), "科幻");
        Intent library = shadowOf(categories).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());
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
    public void theFilterAndKeyOpenTheirGroupAndTabAndAnAudioBookOpensItsPage() {
        HomeActivity home = AppRunner.home();
        PushHelper.openSchema(home, "landevan://categories?filter=audio&key=hot");
        Activity categories = opened(home);
        assertEquals(2, ((ViewPager) categories.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(texts(categories).toString(), texts(categories).containsAll(Arrays.asList("热播榜", "青云志", "长安夜雨")));
        FindRunner.click(page(categories), "长安夜雨");
        Intent audio = shadowOf(categories).getNextStartedActivity();
        assertEquals(AudioBookActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("1004", audio.getStringExtra("NOVEL_ID"));
    }
}
