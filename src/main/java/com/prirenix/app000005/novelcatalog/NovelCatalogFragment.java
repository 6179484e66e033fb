/*
 * Shows a book's chapter list, and optionally its bookmarks, as pages of a pager, with a grid
 * panel for jumping by chapter group. The host builds it with newInstance, where style reduced
 * modulo 2 picks between title-bar buttons and an in-page filter button. The host then hands in
 * the book through setNovel, which feeds the chapter adapter and the group adapter, and starts a
 * bookmark fetch when bookmarks are enabled. A single onClick serves the title bar, the filter
 * controls, chapter rows and group cells, telling them apart by view id and tag. While its views
 * exist, it receives events that rewrite purchase labels, and it posts an EmptyMarker when
 * bookmarks change.
 */
package com.prirenix.app000005.novelcatalog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.BookmarkList;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.reader.model.EmptyMarker;
import com.prirenix.app000005.reader.model.ChapterLoadedEvent;
import com.prirenix.app000005.reader.model.EmptyTag;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

import de.greenrobot.event.EventBus;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import platform.http.callback.HttpCallback2;

public class NovelCatalogFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Implemented by the host; receives the entry from a tapped row's ChapterViewHolder.
     */
    public interface OnChapterSelectedListener {
        void onChapterSelected(ChapterPurchaseInfo chapter);
    }

    /**
     * Set through setBookmarkListener; while it is null, bookmark taps only record the analytics
     * event.
     */
    public interface OnBookmarkSelectedListener {
        void onBookmarkSelected(BookmarkList.BookCategoryItem item);
    }

    /**
     * Pairs the title shown in the indicator with its page view; the title "书签" also marks the
     * bookmark page for analytics.
     */
    class TabItem {
        public String title;
        public View view;

        public TabItem(String title, View view) {
            this.title = title;
            this.view = view;
        }
    }

    /**
     * Serves the prebuilt views in tabs directly, so each view is its own page key and
     * isViewFromObject compares identity. Pages are removed and re-added as the same view objects.
     */
    class TabPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(tabs.get(position).view);
            return tabs.get(position).view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(tabs.get(position).view);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Shared with ChapterGroupAdapter for the group count, labels and tags, and used in onClick
     * for the jump offset.
     */
    static final int CHAPTERS_PER_GROUP = 100;

    private OnChapterSelectedListener chapterListener;
    private OnBookmarkSelectedListener bookmarkListener;

    private BookInfo novel;

    /**
     * Set by selectChapter; null when no entry has the requested order.
     */
    ChapterPurchaseInfo selectedChapter;
    View bookmarkEmptyView;

    private ImageButton rightButton;
    private ImageButton filterButton;
    private NovelCatalogAdapter chapterAdapter;
    private ChapterGroupAdapter groupAdapter;
    private View filterPanel;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    /**
     * 0 uses the title-bar back and expand buttons and hides the tab indicator and in-page filter
     * button; any other value blanks the title-bar buttons and uses filterButton.
     */
    int style;
    /**
     * When true, adds the bookmark page and fetches bookmarks on every setNovel.
     */
    boolean hasBookmark;

    View catalogView;
    ListView catalogList;
    NovelBookmarkListAdapter bookmarkAdapter;
    View bookmarkView;
    ListView bookmarkList;
    private MagicIndicator titleIndicator;
    /**
     * Rebuilt in each onCreateView; both the pager adapter and the indicator adapter read it, so
     * their counts agree.
     */
    private ArrayList<TabItem> tabs = new ArrayList<>();

    /**
     * The analytics event is recorded on every tap, even when no bookmark is found or no listener
     * is set.
     */
    AdapterView.OnItemClickListener bookmarkClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final BookmarkList.BookCategoryItem item = bookmarkAdapter.getBookmark(position);
            if (item != null && bookmarkListener != null) {
                bookmarkListener.onBookmarkSelected(item);
            }
            MobclickAgent.onEvent(getContext(), "BOOKMARK_JUMP");
        }
    };

    AdapterView.OnItemLongClickListener bookmarkLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            final BookmarkList.BookCategoryItem item = bookmarkAdapter.getBookmark(position);
            // The item is removed from the adapter's list only after the server delete succeeds;
            // cancelling does nothing.
            if (item != null) {
                new AlertDialog.Builder(getContext())
                        .setMessage("是否确认删除书签：" + item.title)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NovelCache.deleteBookmark(item.id, new HttpCallback2() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtils.show("删除成功");
                                        bookmarkAdapter.getBookmarks().remove(item);
                                        bookmarkAdapter.refresh();

                                        // The EmptyMarker event tells other listeners that the
                                        // bookmarks changed.
                                        EventBus.getDefault().post(new EmptyMarker());

                                        updateBookmarkEmptyView();
                                    }
                                });
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }

            // Returning true consumes the long press, so the item click listener does not also
            // fire.
            return true;
        }
    };

    /**
     * Fields are set on the instance directly; style is reduced modulo 2, so 3 becomes 1.
     */
    public static NovelCatalogFragment newInstance(int style, boolean haveBookmark, OnChapterSelectedListener onChapterSelectedListener) {
        NovelCatalogFragment aFragment = new NovelCatalogFragment();
        aFragment.style = style % 2;
        aFragment.chapterListener = onChapterSelectedListener;
        aFragment.hasBookmark = haveBookmark;
        return aFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.novel_catalog_fragment, container, false);

        TextView titleTextView = fragmentView.findViewById(R.id.common_title_bar_title_text_view);
        titleTextView.setText("目录");

        ImageButton leftButton = fragmentView.findViewById(R.id.common_title_bar_left_button);
        rightButton = fragmentView.findViewById(R.id.common_title_bar_right_button);
        titleIndicator = fragmentView.findViewById(R.id.catalog_title_view);
        if (style == 0) {
            leftButton.setImageResource(R.drawable.common_title_bar_back_black);
            leftButton.setOnClickListener(this);
            rightButton.setImageResource(R.drawable.common_title_bar_expand);
            rightButton.setOnClickListener(this);

            // In this style the tab titles are hidden.
            titleIndicator.setVisibility(View.INVISIBLE);
        } else {
            // These buttons get no image and no click listener; the filter panel is toggled by
            // filterButton instead.
            leftButton.setImageDrawable(null);
            rightButton.setImageDrawable(null);
        }

        catalogView = inflater.inflate(R.layout.novel_catalog_catalog_view, container, false);
        catalogList = catalogView.findViewById(R.id.catalog_view_inner_list);

        bookmarkView = inflater.inflate(R.layout.novel_catalog_bookmark_view, container, false);
        bookmarkList = bookmarkView.findViewById(R.id.catalog_view_bookmark_list);
        bookmarkEmptyView = bookmarkView.findViewById(R.id.catalog_bookmark_none_view);

        // Clearing first keeps a single set of tabs if the view is recreated on the same instance.
        tabs.clear();
        tabs.add(new TabItem("目录", catalogView));
        if (hasBookmark) {
            tabs.add(new TabItem("书签", bookmarkView));
        }

        viewPager = fragmentView.findViewById(R.id.catalog_view_pager);
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for setCurrentItem calls alike.
                if(tabs.get(position).title.equals("书签")) {
                    MobclickAgent.onEvent(getContext(), "BOOKMARK_OPEN_LIST");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bookmarkAdapter = new NovelBookmarkListAdapter(getContext());
        // Starts with an empty list until loadBookmarks delivers one.
        bookmarkAdapter.setBookmarks(new ArrayList<BookmarkList.BookCategoryItem>());
        bookmarkList.setAdapter(bookmarkAdapter);
        bookmarkList.setOnItemClickListener(bookmarkClickListener);
        bookmarkList.setOnItemLongClickListener(bookmarkLongClickListener);


        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabs.get(i).title);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.c_333333));
                // Normal and selected colours are equal, so only the indicator line marks the
                // selected tab.
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.c_333333));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(i);
                        if(tabs.get(i).title.equals("书签")) {
                            MobclickAgent.onEvent(getContext(), "BOOKMARK_OPEN_LIST");
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.c_ef3a3a));
                indicator.setMode(1);
                return indicator;
            }
        });
        titleIndicator.setNavigator(commonNavigator);

        // Keeps the indicator in step with the pager's scrolling and selection.
        ViewPagerHelper.bind(titleIndicator, viewPager);

        filterButton = catalogView.findViewById(R.id.show_or_hide_filter_button);
        filterButton.setImageResource(R.drawable.common_title_bar_expand);
        filterButton.setOnClickListener(this);

        chapterAdapter = new NovelCatalogAdapter(this);
        catalogList.setAdapter(chapterAdapter);

        // This adapter fills the filter grid below, not the chapter list.
        groupAdapter = new ChapterGroupAdapter(this);

        filterPanel = catalogView.findViewById(R.id.catalog_filter_view);
        filterPanel.setOnClickListener(this);

        GridView filterGrid = catalogView.findViewById(R.id.catalog_filter_list_view);
        filterGrid.setAdapter(groupAdapter);

        // Margins are dp scaled by display density; for example, 44.5 at density 2.0 rounds to 89
        // px, while 70 at 1.5 truncates to 105 px. The casts require the parents to supply these
        // layout param types.
        if (style == 0) {
            filterButton.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.topMargin = (int) Math.round(44.5 * Resources.getSystem().getDisplayMetrics().density);
            viewPager.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)viewPager.getLayoutParams();
            layoutParams.topMargin = (int)(70.0f * Resources.getSystem().getDisplayMetrics().density);
            viewPager.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams)filterPanel.getLayoutParams();
            viewParams.topMargin = (int)(23.0f * Resources.getSystem().getDisplayMetrics().density);
            filterPanel.setLayoutParams(viewParams);
        }
        // onClick toggles by comparing against INVISIBLE, so the panel has to be hidden with
        // INVISIBLE, not GONE.
        filterPanel.setVisibility(View.INVISIBLE);

        // Registration lasts for the view's lifetime and is undone in onDestroyView.
        EventBus.getDefault().register(this);

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Copies payStatus onto the first entry whose order matches, then stops. The list is redrawn
     * even when there is no book or no match.
     */
    public void onEventMainThread(ChapterLoadedEvent e) {
        if (novel != null) {
            Iterator<ChapterPurchaseInfo> it = novel.paragraphs.iterator();
            while(it.hasNext()) {
                ChapterPurchaseInfo info = it.next();
                if (info.orderNum == e.order) {
                    info.payStatusText = e.payStatus;
                    break;
                }
            }
        }
        chapterAdapter.refresh();
    }

    /**
     * Marks every entry "已购", then redraws.
     */
    public void onEventMainThread(EmptyTag e) {
        if (novel != null) {
            Iterator<ChapterPurchaseInfo> it = novel.paragraphs.iterator();
            while(it.hasNext()) {
                ChapterPurchaseInfo info = it.next();
                info.payStatusText = "已购";
            }
        }
        chapterAdapter.refresh();
    }

    /**
     * Must come after onCreateView, which creates both adapters; null clears both lists and skips
     * the bookmark fetch.
     */
    public void setNovel(BookInfo novel) {
        this.novel = novel;
        this.chapterAdapter.setNovel(this.novel);
        this.groupAdapter.setNovel(this.novel);
        if (this.hasBookmark) {
            this.loadBookmarks();
        }
    }

    /**
     * On success, replaces the contents of novel.extraItems with the fetched bookmarks, points the
     * adapter at that list and posts EmptyMarker. The empty view is updated either way.
     */
    public void loadBookmarks() {
        if (this.novel == null) return;

        NovelCache.fetchBookmarks(this.novel.novelId, "0", new JsonParseReportingHandler<BookmarkList>() {
            @Override
            public void onSuccess(@NonNull BookmarkList data) {
                if(data.bookmarks != null && data.bookmarks.size() >= 0) {
                    novel.extraItems.clear();
                    novel.extraItems.addAll(data.bookmarks);
                    bookmarkAdapter.setBookmarks(novel.extraItems);

                    EventBus.getDefault().post(new EmptyMarker());
                }
                updateBookmarkEmptyView();
            }
        });
    }

    /**
     * The empty view shows when there is no book, no list, or zero items.
     */
    private void updateBookmarkEmptyView() {
        if (novel != null && novel.extraItems != null && novel.extraItems.size() != 0) bookmarkEmptyView.setVisibility(View.INVISIBLE);
        else bookmarkEmptyView.setVisibility(View.VISIBLE);
    }

    public void setBookmarkListener(OnBookmarkSelectedListener listener) {
        bookmarkListener = listener;
    }

    /**
     * Tries paragraphMap first and falls back to a linear scan by order. It then redraws the rows
     * and scrolls to the index from findChapterIndex.
     */
    public void selectChapter(int selectedChapterOrder) {
        if (this.novel == null) return;

        selectedChapter = novel.paragraphMap.get(selectedChapterOrder);
        if (selectedChapter == null) {
            Iterator<ChapterPurchaseInfo> it = novel.paragraphs.iterator();
            while (it.hasNext()) {
                ChapterPurchaseInfo info = it.next();
                if (info.orderNum == selectedChapterOrder) {
                    selectedChapter = info;
                    break;
                }
            }
        }

        chapterAdapter.refresh();
        int chapterIndex = findChapterIndex(selectedChapterOrder);
        catalogList.setSelection(chapterIndex);
    }

    /**
     * Returns the index of the first entry with that order, or the last index when none matches;
     * for example, 30 entries with no match give 29, and an empty list gives -1. The book must be
     * non-null.
     */
    int findChapterIndex(int selectedChapterOrder) {
        boolean found = false;
        int chapterIndex = 0;
        for (int i = 0; i < this.novel.paragraphs.size(); i++) {
            ChapterPurchaseInfo info = this.novel.paragraphs.get(i);
            if (info.orderNum == selectedChapterOrder) {
                found = true;
                chapterIndex = i;
                break;
            }
        }

        if (!found) {
            chapterIndex = this.novel.paragraphs.size() - 1;
        }
        return chapterIndex;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button: {
                // Back closes the hosting activity.
                getActivity().finish();
            }
                break;

            case R.id.show_or_hide_filter_button:
            case R.id.common_title_bar_right_button: {
                if (filterPanel.getVisibility() == View.INVISIBLE) {
                    showFilterPanel();
                } else {
                    hideFilterPanel();
                }
            }
                break;

            // Tapping the panel's own background closes it.
            case R.id.catalog_filter_view: {
                hideFilterPanel();
            }
                break;

            case R.id.catalog_list_item_view: {
                // Rows whose tag is not a ChapterViewHolder are ignored.
                if (!ChapterViewHolder.class.isInstance(v.getTag())) return;

                ChapterViewHolder holder = (ChapterViewHolder) v.getTag();
                if (chapterListener != null) {
                    chapterListener.onChapterSelected(holder.chapter);
                }
            }
            break;

            case R.id.catalog_filter_list_item_title_text_view: {
                if (Integer.class.isInstance(v.getTag())) {
                    // the tag holds the group's first chapter number; shift by one when a special first chapter is listed
                    int chapterIndex = (Integer) v.getTag();
                    // Example: tag 1 gives row 0; tag 201 gives row 201, or 202 with the special
                    // first chapter.
                    this.catalogList.setSelection(chapterIndex < CHAPTERS_PER_GROUP ? 0 : chapterIndex + (hasSpecialFirstChapter() ? 1 : 0));
                }
                // The panel closes even when the tag is not an Integer.
                hideFilterPanel();
            }
            break;

            default:
                break;
        }
    }

    /**
     * The icon changes on whichever button the style uses; the refresh recomputes the highlighted
     * group from the list's current scroll position.
     */
    private void showFilterPanel() {
        if (this.style == 0) {
            rightButton.setImageResource(R.drawable.common_title_bar_collapse);
        } else {
            filterButton.setImageResource(R.drawable.common_title_bar_collapse);
        }

        this.groupAdapter.refresh();

        filterPanel.setVisibility(View.VISIBLE);
    }

    private void hideFilterPanel() {
        if (this.style == 0) {
            rightButton.setImageResource(R.drawable.common_title_bar_expand);
        } else {
            filterButton.setImageResource(R.drawable.common_title_bar_expand);
        }

        filterPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * An identical check in ChapterGroupAdapter keeps the labels and this jump offset in
     * agreement.
     */
    private boolean hasSpecialFirstChapter() {
        return novel != null && novel.paragraphs != null && novel.paragraphs.size() > 2 && novel.paragraphs.get(1).orderNum == 0;
    }
}
