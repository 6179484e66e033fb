/*
 * Drives the dialogue module's home list, its tag and search boxes, and a channel page. The checks
 * run against the test server's data. Rows are built through each list's own adapter rather than
 * read from the screen, so rows that are not laid out can still be checked. The row and position
 * helpers work together: position finds an item by name in the data list, and row turns that index
 * into a bound view holder.
 */
package com.landevan.duihuaedit.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.DuihuaRunner;
import com.landevan.duihuaedit.main.adapter.BaseViewHolder;
import com.landevan.duihuaedit.main.adapter.ChannelCreateViewHolder;
import com.landevan.duihuaedit.main.adapter.HotViewHolder;
import com.landevan.duihuaedit.main.adapter.MainViewHolder;
import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.novel.NovelEditActivity;
import com.landevan.duihuaedit.novel.NovelReadActivity;
import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.personalcenter.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static {
        // Starts the test server before any test opens the app.
        TestServer.get();
    }

    /** The row the list shows at the position, made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    private static BaseViewHolder row(MainActivity screen, int position) {
        // Works for MainActivity and ChannelActivity alike, since both keep their list under this
        // id.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<BaseViewHolder> adapter = (RecyclerView.Adapter<BaseViewHolder>) list.getAdapter();
        // A new holder of the view type for the position, bound as the list would bind it; nothing
        // is taken from the screen.
        BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * A linear search by name; a name not listed fails the test instead of returning -1.
     */
    private static int position(MainActivity screen, String name) {
        for (int i = 0; i < screen.getDataList().size(); i++) {
            if (name.equals(screen.getDataList().get(i).name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void homeListsChannelsHotAndNovelsAndATagOpensItsList() {
        MainActivity main = DuihuaRunner.home();

        // two channel cards, the hot entry, then the novels
        assertTrue(row(main, 0) instanceof MainViewHolder);
        // The first item is flagged as a channel, with isChannel 1.
        assertEquals(1, main.getDataList().get(0).isChannel);
        assertEquals("校园", ((TextView) row(main, 0).itemView.findViewById(R.id.tv_type_desc_left)).getText().toString());
        // The hot entry's position is found by name, not assumed.
        BaseViewHolder hot = row(main, position(main, "本周热门"));
        assertTrue(hot instanceof HotViewHolder);
        hot.itemView.performClick();
        // Tapping the hot entry opens the reader, here on novel 501.
        NovelReadActivity read = DuihuaRunner.next(main);
        assertEquals("501", read.getIntent().getStringExtra("novel_id"));
        View novel = row(main, position(main, "转学生的秘密")).itemView;
        // A novel row shows its title, author, latest chapter and two tags.
        assertTrue(AppRunner.texts(novel).containsAll(java.util.Arrays.asList("转学生的秘密", "小林", "第3话 回信", "校园", "悬疑")));

        // its tag opens the tag's novels
        novel.findViewById(R.id.tv_tag2).performClick();
        // Its second tag opens that tag's list, titled with the tag.
        TagListActivity tag = DuihuaRunner.next(main);
        assertEquals("悬疑", ((TextView) tag.findViewById(R.id.common_title_bar_title_text_view)).getText().toString());
        List<String> names = new ArrayList<>();
        for (BookItem item : tag.getDataList()) {
            names.add(item.name);
        }
        // The tag's novels come back in the server's order.
        assertEquals(java.util.Arrays.asList("转学生的秘密", "深夜便利店"), names);
    }

    @Test
    public void searchFindsNovelsAndTheTagsOpenTheirLists() {
        MainActivity main = DuihuaRunner.home();

        ViewGroup tags = main.findViewById(R.id.ll_tags);
        // The home shows three tags in this order.
        assertEquals(java.util.Arrays.asList("校园", "悬疑", "科幻"), AppRunner.texts(tags));
        // The third tag's list starts with its own novel.
        tags.getChildAt(2).performClick();
        TagListActivity tag = DuihuaRunner.next(main);
        assertEquals("星港来信", tag.getDataList().get(0).name);

        ((EditText) main.findViewById(R.id.et_search)).setText("便利");
        main.findViewById(R.id.tv_search).performClick();
        // Settle lets the search answer arrive before the results are read.
        AppRunner.settle();
        ViewGroup results = main.findViewById(R.id.ll_search_result);
        // A hit shows as the name and the author joined by " · ".
        assertEquals(java.util.Arrays.asList("深夜便利店 · 小林"), AppRunner.texts(results));
        results.getChildAt(0).performClick();
        NovelReadActivity read = DuihuaRunner.next(main);
        assertEquals("503", read.getIntent().getStringExtra("novel_id"));

        ((EditText) main.findViewById(R.id.et_search)).setText("没有的书");
        main.findViewById(R.id.tv_search).performClick();
        AppRunner.settle();
        // With no hit, a single text row holds the not-found message.
        assertEquals(java.util.Arrays.asList("没有找到“没有的书”相关的作品"), AppRunner.texts(results));
    }

    @Test
    public void aChannelsCreateEntryOpensTheEditorForSignedInUsers() {
        MainActivity main = DuihuaRunner.home();
        // Signing out first makes the create entry lead to login.
        SessionManager.getInstance().logout(main);
        // Row 1 is the second channel card, titled 科幻.
        row(main, 1).itemView.performClick();
        ChannelActivity channel = DuihuaRunner.next(main);
        assertEquals("科幻", ((TextView) channel.findViewById(R.id.common_title_bar_title_text_view)).getText().toString());
        // Item 0 is the create entry, shown by row 0 below, so the first novel sits at 1.
        assertEquals("星港来信", channel.getDataList().get(1).name);

        BaseViewHolder create = row(channel, 0);
        assertTrue(create instanceof ChannelCreateViewHolder);
        create.itemView.performClick();
        // While signed out, the tap opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(channel).getNextStartedActivity().getComponent().getClassName());
        AppRunner.login("13900014501");
        // The same holder tapped again after login opens the editor instead.
        create.itemView.performClick();
        assertEquals(NovelEditActivity.class.getName(), shadowOf(channel).getNextStartedActivity().getComponent().getClassName());
    }
}
