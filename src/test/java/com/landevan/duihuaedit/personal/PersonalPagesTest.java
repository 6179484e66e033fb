package com.landevan.duihuaedit.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.DuihuaRunner;
import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.common.utils.jump.action.OtherPersonalAction;
import com.landevan.duihuaedit.main.MainActivity;
import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.novel.NovelReadActivity;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.TestServer;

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
    public void myCreationsListTheUsersNovels() {
        AppRunner.login("13900014201");
        MainActivity main = DuihuaRunner.home();
        String id = DuihuaRunner.publishNovel("我的小故事", "一", "二", "三", "四", "五");
        // no link of the app opens this page: it is started from the module's home
        MyCreateActivity mine = (MyCreateActivity) AppRunner.start(new Intent(main, MyCreateActivity.class));
        ListView list = mine.findViewById(R.id.listview);
        // the list's header first
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(Arrays.asList("我的小故事", "已发布", "阅读 0"), AppRunner.texts(row));
        row.performClick();
        NovelReadActivity read = DuihuaRunner.next(mine);
        assertEquals(id, read.getIntent().getStringExtra("novel_id"));
    }

    @Test
    public void anAuthorsPageListsTheirNovels() {
        MainActivity main = DuihuaRunner.home();
        // a novel card's author link, through the module's own action
        String link = "";
        for (BookItem item : main.getDataList()) {
            link = "深夜便利店".equals(item.name) ? item.authorSchema : link;
        }
        new OtherPersonalAction().execute(main, Schema.parse(link), new Bundle());
        OtherPersonalActivity author = DuihuaRunner.next(main);
        RecyclerView list = author.findViewById(R.id.recylerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertTrue(AppRunner.texts(holder(list, 0).itemView).containsAll(Arrays.asList("小林", "作品 2")));
        View book = holder(list, 2).itemView;
        assertTrue(AppRunner.texts(book).contains("深夜便利店"));
        book.performClick();
        NovelReadActivity read = DuihuaRunner.next(author);
        assertEquals("503", read.getIntent().getStringExtra("novel_id"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
