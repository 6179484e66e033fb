/*
 * Tests the first channel's list, which the app builds from the server's sections, through the
 * helpers of EssenceFragmentTest. row asks the adapter for a fresh view of one row, so tests read
 * its holder from the view's tag; openedBook pops the most recently started activity and requires
 * it to be the book detail screen. The tests cover each row's texts and clicks, the auto-turning
 * banner pager, the shuffle buttons, a pull-down reload after the server's sections change, the
 * two ad rows' sizes and links, the comic channel after its screen is recreated, and an update
 * section given more books. Each test that edits server data restores it in finally.
 */
package com.prirenix.app000005.essence.channel;

import static com.prirenix.app000005.essence.EssenceFragmentTest.adapter;
import static com.prirenix.app000005.essence.EssenceFragmentTest.openTab;
import static com.prirenix.app000005.essence.EssenceFragmentTest.shownList;
import static com.prirenix.app000005.essence.EssenceFragmentTest.withText;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.comic.ComicMainActivity;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EssenceChannelFragmentTest {

    static {
        TestServer.get();
    }

    /** Row i of the list as its adapter builds it. */
    private static View row(ListView list, int i) {
        // A null convertView makes the adapter build a new row each call, with its holder in the
        // tag.
        return adapter(list).getView(i, null, list);
    }

    /** The book whose detail page the activity started last. */
    private static String openedBook(Activity from) {
        // Pops the most recently started activity, so each click is checked against its own start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(NovelDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("NOVEL_ID");
    }

    @Test
    public void eachSectionShowsTheServersBooksAndABookOpensItsDetail() {
        HomeActivity home = AppRunner.home();
        ListView list = shownList(openTab(home));
        // One entry per row, in order; containsAll means order and extra texts don't matter. Empty
        // entries are rows with no text checked; rows 4 and 8 are the ad rows tested below.
        String[][] shown = {
                {"上次读到 《青云志》第3章，继续阅读"},
                {},
                {"书库", "排行", "漫画"},
                {"热门推荐", "青云志", "李青山", "仙侠", "都市无双医生", "长安夜雨"},
                {},
                {"主编力荐", "都市无双医生", "陈墨", "我的同桌是校花"},
                {"限时免费", "长安夜雨", "星河尽头"},
                {"猜你喜欢", "换一换", "青云志", "猫咪侦探社"},
                {},
                {"最近更新", "都市无双医生", "更新至:第8章 归途", "长安夜雨"},
                {"读者热评", "结尾那座沉默的城市写得太好了，读完久久不能平静。", "唐朝版探案集"},
                {"完本精选", "换一换", "青云志", "猫咪侦探社"}};
        // The section count must match exactly: twelve rows.
        assertEquals(shown.length, adapter(list).getCount());
        for (int i = 0; i < shown.length; i++) {
            List<String> texts = AppRunner.texts(row(list, i));
            assertTrue(i + ": " + texts, texts.containsAll(asList(shown[i])));
        }

        ((HotNovelsHolder) row(list, 3).getTag()).contentLayout.performClick();
        assertEquals("1001", openedBook(home));
        ((UpdateNovelsHolder) row(list, 9).getTag()).novel2Layout.performClick();
        assertEquals("1004", openedBook(home));
    }

    @Test
    public void aBannerOpensItsTargetThroughTheJumpActions() {
        HomeActivity home = AppRunner.home();
        ListView list = shownList(openTab(home));
        // Child 2 of the list is taken as the banner pager; the cast fails if that child is
        // something else.
        ViewPager banner = (ViewPager) list.getChildAt(2);
        shown(banner).performClick();
        assertEquals("1003", openedBook(home));

        // the pager turns to the next banner after 3 s
        AppRunner.idle(3700);
        assertEquals(2, banner.getCurrentItem());
        shown(banner).performClick();
        Activity comic = AppRunner.next(home);
        assertEquals(ComicMainActivity.class, comic.getClass());
        assertTrue(AppRunner.texts(comic.getWindow().getDecorView()).contains("人气漫画"));
    }

    private static View shown(ViewPager pager) {
        // what two frames would do: the pager's scroll moves on only when it is drawn
        pager.computeScroll();
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void shuffleSwapsASectionsBooks() {
        ListView list = shownList(openTab(AppRunner.home()));
        // Row 7 is a section with a shuffle button; six keeps the view the click changed.
        View six = row(list, 7);
        withText(six, "换一换").performClick();
        // subList compares the title, the button and the first books in order, unlike the
        // containsAll checks above.
        assertEquals(asList("猜你喜欢", "换一换", "猫咪侦探社", "我的同桌是校花", "长安夜雨"), AppRunner.texts(six).subList(0, 5));
        View eight = row(list, 11);
        withText(eight, "换一换").performClick();
        assertEquals(asList("完本精选", "换一换", "猫咪侦探社", "长安夜雨", "都市无双医生", "我的同桌是校花"), AppRunner.texts(eight).subList(0, 6));
    }

    @Test
    public void pullingTheListDownLoadsItAgain() {
        StubServer server = TestServer.get();
        // The live list of sections under boy, seeded from the store's stored object on first use.
        JSONArray sections = server.store.state("essence/lists", () -> server.store.object("essence/lists")).getJSONArray("boy");
        JSONObject added = JSON.parseObject("{\"template\":\"hot\",\"title\":\"新书速递\",\"books\":[\"1006\"]}");
        // The list is opened before the section is added, so only a reload can show it.
        ListView list = shownList(openTab(AppRunner.home()));
        sections.add(0, added);
        try {
            long t = SystemClock.uptimeMillis();
            // Down at y 10, moves to 150 and 300, up at 300: a 290 px drag down over 150 ms, all
            // at x 100.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300, 0));
            AppRunner.settle();
            // Index 0 because the section was inserted at the front of the server's list.
            assertEquals("新书速递", adapter(list).getItems().get(0).title);
            assertTrue(AppRunner.texts(list).contains("新书速递"));
        } finally {
            // Removed in finally so later tests see the original sections.
            sections.remove(added);
        }
    }

    @Test
    public void theAdRowsShowTheirPicturesAndOpenTheirLinks() {
        HomeActivity home = AppRunner.home();
        ListView list = shownList(openTab(home));
        View sketchAd = row(list, 4);
        View imageAd = row(list, 8);
        for (View ad : new View[]{sketchAd, imageAd}) {
            // Measured exactly 1024 px wide with unbounded height, so each image's height follows
            // from its own rules.
            ad.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        }
        AdSketchViewHolder sketch = (AdSketchViewHolder) sketchAd.getTag();
        AdImageViewHolder image = (AdImageViewHolder) imageAd.getTag();
        // the sketch ad keeps its picture's shape (750 x 300), the other ad is 0.32 as high as wide
        assertEquals(400, sketch.imageView.getMeasuredHeight());
        // The delta of 1 lets the height be rounded from a fractional value.
        assertEquals(320, image.imageView.getMeasuredHeight(), 1);
        sketch.imageView.performClick();
        assertEquals("1005", openedBook(home));
        image.imageView.performClick();
        assertEquals("1002", openedBook(home));
    }

    @Test
    public void theComicChannelShowsItsBooksAgainWhenItsScreenIsRecreated() {
        HomeActivity home = AppRunner.home();
        // Started from the jump action's intent with the comic channel id.
        PushHelper.openSchema(home, "landevan://comic_home?channel_id=comic");
        // Built through a controller so the screen can be recreated below.
        ActivityController<ComicMainActivity> comic = AppRunner.build(ComicMainActivity.class, shadowOf(home).getNextStartedActivity());
        AppRunner.settle();
        // a rotation: the screen and its channel page are made again from the saved state
        comic.recreate();
        AppRunner.settle();
        assertTrue(AppRunner.texts(comic.get().getWindow().getDecorView()).contains("人气漫画"));
    }

    @Test
    public void anUpdateSectionOfMoreThanFourBooksShowsTheFirstFour() {
        StubServer server = TestServer.get();
        JSONArray books = server.store.state("essence/lists", () -> server.store.object("essence/lists"))
                .getJSONArray("boy").getJSONObject(9).getJSONArray("books");
        JSONArray added = JSON.parseArray("[{\"id\":\"1001\",\"update_time\":1714400000},{\"id\":\"1003\",\"update_time\":1714300000},{\"id\":\"1005\",\"update_time\":1714200000}]");
        // Appended after the section's own books, so it holds at least five.
        books.addAll(added);
        try {
            ListView list = shownList(openTab(AppRunner.home()));
            List<String> texts = AppRunner.texts(row(list, 9));
            assertTrue(texts.toString(), texts.containsAll(asList("最近更新", "都市无双医生", "长安夜雨", "青云志", "星河尽头")));
        } finally {
            // removeAll restores the section's original books.
            books.removeAll(added);
        }
    }
}
