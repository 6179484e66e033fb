/*
 * Drives the book detail list: buildItems turns one BookInfo into an ordered list of rows, each a
 * row kind plus an index into the book's comments or recommendation sections, and getView inflates
 * or reuses the matching layout and hands the book and that index to the row's holder. setBookType
 * should be called before setNovel, because buildItems reads bookType to choose between the comic
 * and the plain header. The feed ad row can be dropped later by removeFeedAds, which that ad's
 * close button triggers; a later setNovel rebuilds every row and brings the feed ad back if
 * freeadvCode is still set.
 */
package com.prirenix.app000005.noveldetail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.SectionCard;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NovelDetailAdapter extends BaseListAdapter {
    public BaseActivity activity;
    /**
     * Row kinds. typeValue runs from 0 to 10 with no gaps, and that matters because
     * getItemViewType returns it and the list needs view types from 0 up to getViewTypeCount()
     * minus one.
     */
    private enum ItemType {
        TYPE_HEAD(0), TYPE_NEWCHAPTER(1), TYPE_REWARD(2), TYPE_COMMENT(3), TYPE_AUTHORNOVEL(4),
        TYPE_SUGGEST(5), TYPE_AD(6), TYPE_SUGGEST_THREE(7), TYPE_HEAD_COMIC(8), TYPE_SUGGEST_AD(9),
        TYPE_FEED_AD(10);
        public int typeValue;

        ItemType(int type) {
            this.typeValue = type;
        }
    }


    /**
     * One row: its kind, plus an index whose meaning depends on the kind. It is a comment position
     * for TYPE_COMMENT (or -1 for the no-comments row), a position in novel.rec for the
     * recommendation kinds, and a constant for the rest.
     */
    private class ListItem {
        ItemType type;
        int index;
        public ListItem(ItemType type, int index) {
            this.type = type;
            this.index = index;
        }
    }

    private BookInfo novel;
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Compared with BookInfo.BookType.Comic.code to pick the header, and passed on to the chapter
     * holder.
     */
    private int bookType;

    NovelDetailAdapter(BaseActivity context) {
        super();
        activity = context;
    }

    /**
     * Rebuilds every row from the new book and then refreshes. novel must be non-null, because
     * buildItems reads its fields directly.
     */
    void setNovel(BookInfo novel) {
        this.novel = novel;
        buildItems();
        refresh();
    }

    void setBookType(int bookType) {
        this.bookType = bookType;
    }

    /**
     * Copies the rows, then re-adds all of them except feed ad rows, keeping their order. With no
     * feed ad row present it only refreshes.
     */
    public void removeFeedAds() {
        List<ListItem> oldItems = new ArrayList<ListItem>(items);
        items.clear();
        for (ListItem item : oldItems) {
            if (item.type.typeValue != ItemType.TYPE_FEED_AD.typeValue) {
                items.add(item);
            }
        }
        refresh();
    }

    /**
     * Row order is fixed: header, latest chapter, book-list ad, feed ad, reward, comments, then
     * recommendation sections in novel.rec order. Example: a non-comic book with a newest chapter,
     * no ads, two hot comments and rec templates [2, 3, 5] (all non-empty) gives head, newchapter,
     * reward, comment 0, comment 1, suggest 0 and suggest-ad 2.
     */
    private void buildItems() {
        items.clear();

        if(bookType == BookInfo.BookType.Comic.code){
            items.add(new ListItem(ItemType.TYPE_HEAD_COMIC, 0));
        }else{
            items.add(new ListItem(ItemType.TYPE_HEAD, 0));
        }

        if (novel.newestParagraph != null) {
            items.add(new ListItem(ItemType.TYPE_NEWCHAPTER, 0));
        }
        // The book-list ad row needs advertisement, its books list and at least one book. Its
        // index 6 is never read, since the ad holder is bound with the whole book.
        if (novel.advertisement != null && novel.advertisement.books !=null && novel.advertisement.books.size() != 0) {
            items.add(new ListItem(ItemType.TYPE_AD, 6));
        }
        // The feed ad row is added only for a non-empty freeadvCode, which is the code that row
        // later loads.
        if (!TextUtils.isEmpty(novel.freeadvCode)) {
            items.add(new ListItem(ItemType.TYPE_FEED_AD, 1));
        }
        items.add(new ListItem(ItemType.TYPE_REWARD, 0));
        if(novel.hotComments.size()>0) {
            for (int i = 0; i < novel.hotComments.size(); i++) {
                items.add(new ListItem(ItemType.TYPE_COMMENT, i));
            }
        }else{
            // With no hot comments, one comment row with index -1 is still added, so the comment
            // section always has a row.
            items.add(new ListItem(ItemType.TYPE_COMMENT, -1));
        }

        for(int i=0; i<novel.rec.size(); i++) {
            SectionCard novelRecItem = novel.rec.get(i);
            // Resets each section's page counter to 1 on every rebuild. NovelRecHolder sends this
            // counter as pn and increments it after each successful switch.
            novelRecItem.style = 1;
            // Sections with an empty items list, or with a template other than 1, 2, 5 or 6, get
            // no row. Later rows still keep their real index into novel.rec.
            if (novelRecItem.template == 1 && novelRecItem.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_AUTHORNOVEL, i));
            } else if (novelRecItem.template == 2 && novelRecItem.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_SUGGEST, i));
            } else if (novelRecItem.template == 6 && novelRecItem.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_SUGGEST_THREE, i));
            } else if (novelRecItem.template == 5 && novelRecItem.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_SUGGEST_AD, i));
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Every position returns the same book; each row finds its own part through the index stored
     * in items.
     */
    @Override
    public Object getItem(int position) {
        return novel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView was produced for this same view type. So each branch inflates
        // only on null, and otherwise reuses the holder kept in the view's tag.
        int itemViewType = getItemViewType(position);
        if (itemViewType == ItemType.TYPE_HEAD.typeValue) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).
                        inflate(R.layout.novel_detail_activity_header, parent, false);
                // Top padding is the status bar height plus 44 dp. It is set once at inflation,
                // and the comic header gets no such padding.
                convertView.setPadding(0,  activity.getStatusBarHeight() + DisplayUtils.dpToPx(activity, 44.0F), 0 ,0);
                convertView.setTag(new NovelDetailHeaderHolder(convertView));
            }

            NovelDetailHeaderHolder holder = (NovelDetailHeaderHolder) convertView.getTag();
            holder.bind(this, novel);
        } else if(itemViewType == ItemType.TYPE_HEAD_COMIC.typeValue) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).
                        inflate(R.layout.novel_detail_activity_comic_header, parent, false);
                convertView.setTag(new NovelDetailComicHeaderHolder(convertView));
            }

            NovelDetailComicHeaderHolder holder = (NovelDetailComicHeaderHolder) convertView.getTag();
            holder.setData(this, novel);
        }else if (itemViewType == ItemType.TYPE_NEWCHAPTER.typeValue) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).
                        inflate(R.layout.novel_detal_activity_update, parent, false);
                convertView.setTag(new NovelDetailChapterHolder(convertView));
            }

            NovelDetailChapterHolder holder = (NovelDetailChapterHolder) convertView.getTag();
            holder.bind(this, novel);
            holder.setNovelType(bookType);
        } else if (itemViewType == ItemType.TYPE_REWARD.typeValue) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.novel_detail_activity_catalog_all_chapters, parent, false);
                convertView.setTag(new RewardViewHolder(convertView));
            }

            RewardViewHolder holder = (RewardViewHolder) convertView.getTag();
            holder.bind(this, novel);
        } else if (itemViewType == ItemType.TYPE_COMMENT.typeValue) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.novel_detail_activity_comments_item, parent, false);
                convertView.setTag(new NovelDetailCommentHolder(activity, convertView));
            }

            NovelDetailCommentHolder holder = (NovelDetailCommentHolder) convertView.getTag();
            // Passes the row's comment index, which is -1 for the no-comments row.
            holder.bind(this, novel, items.get(position).index);
        } else if (itemViewType == ItemType.TYPE_AUTHORNOVEL.typeValue) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.view_novel_detail_rec_template_1, parent, false);
                convertView.setTag(new RecommendViewHolder(convertView));
            }

            RecommendViewHolder holder = (RecommendViewHolder) convertView.getTag();
            holder.bind(novel, items.get(position).index);
        } else if (itemViewType == ItemType.TYPE_SUGGEST.typeValue) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.view_novel_detail_rec_template_2, parent, false);
                convertView.setTag(new NovelRecHolder(convertView));
            }

            NovelRecHolder holder = (NovelRecHolder) convertView.getTag();
            holder.bind(novel, items.get(position).index);
        } else if (itemViewType == ItemType.TYPE_SUGGEST_THREE.typeValue) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.view_novel_detail_rec_template_3, parent, false);
                convertView.setTag(new NovelDetailSuggestHolder(convertView));
            }
            NovelDetailSuggestHolder holder = (NovelDetailSuggestHolder) convertView.getTag();
            holder.setData(novel, items.get(position).index);
        } else if (itemViewType == ItemType.TYPE_AD.typeValue) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.view_novel_detail_ad, parent, false);
                convertView.setTag(new AdViewHolder(convertView));
            }
            AdViewHolder holder = (AdViewHolder) convertView.getTag();
            holder.bind(novel);
        } else if (itemViewType == ItemType.TYPE_SUGGEST_AD.typeValue) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.view_novel_detail_rec_template_5, parent, false);
                convertView.setTag(new NovelRecAdHolder(convertView));
            }
            NovelRecAdHolder holder = (NovelRecAdHolder) convertView.getTag();
            holder.bind(novel, items.get(position).index);
        } else if (itemViewType == ItemType.TYPE_FEED_AD.typeValue) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.detail_feed_ad_view, parent, false);
                convertView.setTag(new NovelDetailAdHolder(activity, convertView));
            }
            final NovelDetailAdHolder holder = (NovelDetailAdHolder) convertView.getTag();
            // The ad load is posted to the image view's queue, so it runs after getView returns.
            // It is posted again on every bind, so a rebound feed ad row loads its ad again.
            holder.adImage.post(new Runnable() {
                @Override
                public void run() {
                    holder.loadAd(novel.freeadvCode);
                }
            });
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing logs an analytics event and removes the feed ad row until the next
                    // setNovel.
                    MobclickAgent.onEvent(activity,"BOOK_DETAIL_FEED_AD_CLOSE");
                    removeFeedAds();
                }
            });
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type.typeValue;
    }

    /**
     * Reports all 11 kinds even when some are absent, so convertView reuse keeps a separate pool
     * for each kind.
     */
    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }
}
