/*
 * Tests the personal pages: the signed-in user's own page and list of creations, reached from the
 * main screen, and another author's page, opened by the author link on a novel card. Rows are
 * compared as the visible texts AppRunner.texts collects. The holder helper creates and binds a
 * RecyclerView row through the adapter, so a row can be read without depending on layout.
 */
package com.landevan.duihuaedit.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.DuihuaRunner;
import com.landevan.duihuaedit.main.MainActivity;
import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.novel.NovelDetailActivity;
import com.landevan.duihuaedit.novel.NovelInfoActivity;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.push.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {

    static {
        TestServer.get();
    }

    @Test
    public void theHomeLeadsToMyPageAndMyCreations() {
        // Signs in before the main screen loads, so the page and the novel published next belong
        // to this user.
        AppRunner.login("13900014201");
        MainActivity main = DuihuaRunner.home();
        // The returned id is later matched against the intent of the work page that the creations
        // list opens.
        String id = DuihuaRunner.publishNovel("我的小故事", "一", "二", "三", "四", "五");
        main.findViewById(R.id.common_title_bar_right_text_view).performClick();
        MyPageActivity page = DuihuaRunner.next(main);
        ViewGroup rows = page.findViewById(R.id.ll_list);
        // The page's rows flattened in order: the creations count, the published novel with its
        // status, then the collections count.
        assertEquals(Arrays.asList("我的创作 1", "我的小故事 · 已发布", "我的收藏 0"), AppRunner.texts(rows));
        rows.getChildAt(0).performClick();
        MyCreateActivity mine = DuihuaRunner.next(page);
        ListView list = mine.findViewById(R.id.listview);
        // the list's header first
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(Arrays.asList("我的小故事", "已发布", "阅读 0"), AppRunner.texts(row));
        // the user's own novel opens its work page
        row.performClick();
        NovelInfoActivity info = DuihuaRunner.next(mine);
        assertEquals(id, info.getIntent().getStringExtra("novel_id"));
    }

    @Test
    public void anAuthorsPageListsTheirNovels() {
        MainActivity main = DuihuaRunner.home();
        // a novel card's author link
        String link = "";
        for (BookItem item : main.getDataList()) {
            // Keeps the authorSchema of the last card with that name; if no card matches, link
            // stays an empty string.
            link = "深夜便利店".equals(item.name) ? item.authorSchema : link;
        }
        PushHelper.openSchema(main, link);
        OtherPersonalActivity author = DuihuaRunner.next(main);
        RecyclerView list = author.findViewById(R.id.recylerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Position 0 is the author's header, with the name and the works count; positions 1 and 2
        // are the two novels.
        assertEquals(3, adapter.getItemCount());
        assertTrue(AppRunner.texts(holder(list, 0).itemView).containsAll(Arrays.asList("小林", "作品 2")));
        View book = holder(list, 2).itemView;
        assertTrue(AppRunner.texts(book).contains("深夜便利店"));
        book.performClick();
        NovelDetailActivity detail = DuihuaRunner.next(author);
        // The card that was tapped is novel 503, and its id must reach the detail page's intent.
        assertEquals("503", detail.getIntent().getStringExtra("novel_id"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
