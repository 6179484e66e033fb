package com.prirenix.app000005.essence.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.prirenix.app000005.AppRunner;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.essence.ChannelSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EssenceListAdapterTest {

    static {
        TestServer.get();
    }

    @Test
    public void aSectionGetsTheHolderOfItsTemplateAndAnUnknownTemplateIsLeftOut() {
        String[] templates = {"banner", "hot", "normal", "update", "selected_ad", "pag", "hot_comment",
                "ad_middle", "normal_six", "normal_e", "free_charge", "latest_for_tab", "video_banner"};
        Class<?>[] holders = {null, HotNovelsHolder.class, ChannelFourNovelsHolder.class, UpdateNovelsHolder.class,
                AdSketchViewHolder.class, ChannelTagsHolder.class, HotCommentHolder.class, AdImageViewHolder.class,
                ShuffleNovelsHolder.class, ShuffleSectionHolder.class, LimitedFreeNovelsHolder.class, ReadScheduleHolder.class};
        ArrayList<ChannelSection> sections = new ArrayList<>();
        for (String template : templates) {
            ChannelSection section = new ChannelSection();
            section.template = template;
            sections.add(section);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EssenceListAdapter adapter = new EssenceListAdapter(activity);
        adapter.updateItems(sections);

        assertEquals(holders.length, adapter.getCount());
        ListView parent = new ListView(activity);
        // a banner row is its pager, with no holder
        assertEquals(BannerPagerAdapter.class, ((ViewPager) adapter.getView(0, null, parent)).getAdapter().getClass());
        for (int i = 1; i < holders.length; i++) {
            assertEquals(templates[i], holders[i], adapter.getView(i, null, parent).getTag().getClass());
        }
    }

    @Test
    public void aRecycledRowShowsOnlyTheBooksOfItsNewSection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(activity);
        for (String template : new String[]{"hot", "normal_six", "normal_e"}) {
            EssenceListAdapter adapter = new EssenceListAdapter(activity);
            adapter.updateItems(Collections.singletonList(section(template, 8)));
            View row = adapter.getView(0, null, parent);
            adapter.updateItems(Collections.singletonList(section(template, 1)));
            assertSame(row, adapter.getView(0, row, parent));
            assertFalse(template, AppRunner.texts(row).contains("书2"));
        }
    }

    private static ChannelSection section(String template, int books) {
        ChannelSection section = new ChannelSection();
        section.template = template;
        section.novels = new ArrayList<>();
        for (int i = 1; i <= books; i++) {
            BookInfo book = new BookInfo();
            book.novelName = "书" + i;
            section.novels.add(book);
        }
        return section;
    }
}
