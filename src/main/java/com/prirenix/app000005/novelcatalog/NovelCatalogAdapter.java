/*
 * Lists the chapters of one novel, with one row for each entry in the BookInfo's paragraphs list.
 * The owning NovelCatalogFragment provides the context for inflating rows and receives every row
 * click. Its style and selectedChapter fields decide which row title is highlighted. Each row's
 * right-hand text shows a downloaded marker when NovelCache holds that chapter, and otherwise
 * shows the chapter's pay status rendered as HTML.
 */
package com.prirenix.app000005.novelcatalog;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.NovelCache;

/**
 * Novel catalog list adapter
 */
class NovelCatalogAdapter extends BaseListAdapter {

    /**
     * Read on every bind for its style and selectedChapter fields, and set as the click listener
     * of each inflated row.
     */
    private NovelCatalogFragment fragment;
    private BookInfo novel;

    NovelCatalogAdapter(NovelCatalogFragment frag) {
        this.fragment = frag;
    }

    /**
     * Replacing the novel redraws the list; a null novel or null paragraphs list gives zero rows.
     */
    void setNovel(BookInfo novel) {
        this.novel = novel;
        notifyDataChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        if (novel == null || novel.paragraphs == null) {
            return 0;
        }
        return novel.paragraphs.size();
    }

    /**
     * Indexes straight into paragraphs with no check, so callers must pass a position below
     * getCount.
     */
    public ChapterPurchaseInfo getChapter(int position) {
        return novel.paragraphs.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.novel_catalog_list_item, parent, false);
            ChapterViewHolder holder = new ChapterViewHolder();
            holder.titleView = convertView.findViewById(
                    R.id.catalog_list_item_title_text_view);
            holder.countView = convertView.findViewById(
                    R.id.catalog_list_item_price_text_view);
            // The holder is stored once per inflated row, so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
            convertView.setOnClickListener(fragment);
        }

        ChapterViewHolder holder = (ChapterViewHolder)convertView.getTag();
        ChapterPurchaseInfo chapter = getChapter(position);
        // The chapter is kept on the holder so that a click handler reading the row's tag can
        // reach the chapter the row currently shows.
        holder.chapter = chapter;
        // A row is highlighted only when style is 1 and its order number equals the selected
        // chapter's. Both colors are set on every bind because a recycled row keeps its previous
        // color.
        if (fragment.style == 1 && fragment.selectedChapter != null && chapter != null && chapter.orderNum == fragment.selectedChapter.orderNum) {
            holder.titleView.setTextColor(fragment.getResources().getColor(R.color.c_1882ff));
        } else {
            holder.titleView.setTextColor(fragment.getResources().getColor(R.color.c_333333));
        }
        holder.titleView.setText(chapter.title);
        // The cache is keyed by novel id and by the order number as a string, so order 12 looks up
        // "12". The cached marker wins over the pay status, and the empty-text branch clears text
        // left over from a recycled row.
        if (NovelCache.isChapterCached(novel.novelId, Integer.toString(chapter.orderNum))) {
            holder.countView.setText(Html.fromHtml("<font color=\"#999999\">已下载</font>"));
        } else if (!TextUtils.isEmpty(chapter.payStatusText)) {
            holder.countView.setText(Html.fromHtml(chapter.payStatusText));
        } else {
            holder.countView.setText("");
        }
        return convertView;
    }
}
