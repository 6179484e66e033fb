/*
 * Feeds the catalog's filter grid with one cell per block of
 * NovelCatalogFragment.CHAPTERS_PER_GROUP chapters, each labelled with the block's first and last
 * chapter number. The fragment hands in the book through setNovel, which redraws the grid. Each
 * cell's title view sends clicks to the fragment and carries the block's first chapter number as
 * its tag, which the fragment's onClick reads to scroll its chapter list. The highlighted cell is
 * worked out in every getView call from the chapter list's first visible row, so it follows the
 * list's scroll each time the grid is refreshed.
 */
package com.prirenix.app000005.novelcatalog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.uibase.BaseListAdapter;

class ChapterGroupAdapter extends BaseListAdapter {

    /**
     * Gives the inflater context, the resources, the click listener and the chapter list read by
     * getCurrentGroupIndex.
     */
    private NovelCatalogFragment fragment;
    /**
     * Null until setNovel is called; getCount then returns 0, so getView never runs without a
     * book.
     */
    private BookInfo novel;

    ChapterGroupAdapter(NovelCatalogFragment catalogFragment) {
        this.fragment = catalogFragment;
    }

    /**
     * Passing null empties the grid, because getCount then returns 0.
     */
    void setNovel(BookInfo aNovel) {
        this.novel = aNovel;
        this.refresh();
    }

    @Override
    public int getCount() {
        // Groups = ceil(chapters / 100): 0 gives 0, 100 gives 1, 101 gives 2. This counts the
        // chapters that the labels number, not list entries.
        return this.novel != null && this.novel.paragraphs != null ? (int) Math.ceil(this.getTotalChapterCount() / (double) NovelCatalogFragment.CHAPTERS_PER_GROUP) : 0;
    }

    @Override
    public Object getItem(int position) {
        // Cells are built from their position alone, so no item object is needed.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their holder and listener; text, colours and tag are reset below on
        // every call, so a reused cell shows its new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.novel_catalog_filter_list_item, parent, false);
            ChapterGroupViewHolder holder = new ChapterGroupViewHolder();
            holder.titleView = convertView.findViewById(R.id.catalog_filter_list_item_title_text_view);
            convertView.setTag(holder);

            // The fragment's onClick identifies the cell by this view's id and reads its tag.
            holder.titleView.setOnClickListener(this.fragment);
        }

        ChapterGroupViewHolder holder = (ChapterGroupViewHolder) convertView.getTag();
        // Only the group that holds the list's first visible row gets the highlight colour and
        // red-bordered shape; every other cell is reset to the plain style.
        if (position != getCurrentGroupIndex()) {
            holder.titleView.setTextColor(this.fragment.getResources().getColor(R.color.c_666666));
            holder.titleView.setBackgroundResource(R.drawable.common_shape_round_corner_radius_16_white_border_1_black);
        } else {
            holder.titleView.setTextColor(this.fragment.getResources().getColor(R.color.c_1882ff));
            holder.titleView.setBackgroundResource(R.drawable.common_shape_round_corner_radius_16_white_border_1_red);
        }

        // Example: position 2 with 250 chapters gives 201 to 300, clipped to 250 below, so the
        // label reads "201～250章".
        int startChapterOrder = position * NovelCatalogFragment.CHAPTERS_PER_GROUP + 1;
        int endChapterOrder = (position + 1) * NovelCatalogFragment.CHAPTERS_PER_GROUP;
        int totalEndNum = this.getTotalChapterCount();
        if (endChapterOrder > totalEndNum) endChapterOrder = totalEndNum;

        holder.titleView.setText(String.format("%d～%d章", startChapterOrder, endChapterOrder));
        // Tags run 1, 101, 201, … as Integer objects; the fragment checks the type before
        // unboxing.
        holder.titleView.setTag(position * NovelCatalogFragment.CHAPTERS_PER_GROUP + 1);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * The first group i with row <= (i + 1) * 100 wins, so rows 0 to 100 give group 0 and row 101
     * gives group 1. A row past every group falls back to the last group, and with no groups the
     * result is -1, which matches no position.
     */
    private int getCurrentGroupIndex() {
        // This is a row position in the fragment's list, compared directly against chapter-count
        // boundaries.
        int firstVisibleChapterIndex = this.fragment.catalogList.getFirstVisiblePosition();

        int groupNum = this.getCount();
        for (int i = 0; i < groupNum; i++) {
            if (firstVisibleChapterIndex <= (i + 1) * NovelCatalogFragment.CHAPTERS_PER_GROUP) {
                return i;
            }
        }

        return groupNum - 1;
    }

    /**
     * Uses the book's paragraphNum rather than the list size, minus one when
     * hasSpecialFirstChapter holds; for example 120 gives 119. novel must be non-null, which
     * getCount's check ensures for both callers.
     */
    private int getTotalChapterCount() {
        return this.hasSpecialFirstChapter() ? this.novel.paragraphNum - 1 : this.novel.paragraphNum;
    }

    /**
     * True only for a list of more than two entries whose second entry has order 0. The fragment
     * uses an identical check, so both agree on the offset.
     */
    private boolean hasSpecialFirstChapter() {
        return novel != null && novel.paragraphs != null && novel.paragraphs.size() > 2 && novel.paragraphs.get(1).orderNum == 0;
    }
}
