/*
 * Shows a list of BookmarkList.BookCategoryItem as rows of one layout, each with the bookmark
 * title and its chapter number. setBookmarks stores the list and calls BaseListAdapter's refresh
 * to redraw. getCount and getBookmark treat a null list as empty, while getView reads the list
 * directly.
 */
package com.prirenix.app000005.novelcatalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookmarkList;
import com.prirenix.app000005.common.uibase.BaseListAdapter;

import java.util.ArrayList;

/**
 * Rows of the catalog's bookmark tab. It shows the list it is given, not a copy, so removing from
 * getBookmarks() and calling refresh() drops a row.
 */
class NovelBookmarkListAdapter extends BaseListAdapter {

    private Context context;
    /**
     * Null until setBookmarks is called; getCount returns 0 until then, so getView is not reached.
     */
    private ArrayList<BookmarkList.BookCategoryItem> bookmarks;

    NovelBookmarkListAdapter(Context context) {
        this.context = context;
    }

    void setBookmarks(ArrayList<BookmarkList.BookCategoryItem> bookmarks) {
        this.bookmarks = bookmarks;
        refresh();
    }

    ArrayList<BookmarkList.BookCategoryItem> getBookmarks() {
        return bookmarks;
    }

    /**
     * Null for a position outside the list.
     */
    BookmarkList.BookCategoryItem getBookmark(int position) {
        // Bounds are checked so that getItem returns null instead of throwing; for example,
        // position 3 of a 3-item list gives null.
        return bookmarks != null && position >= 0 && position < bookmarks.size() ? bookmarks.get(position) : null;
    }

    @Override
    public int getCount() {
        return bookmarks == null ? 0 : bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        return getBookmark(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so any recycled view fits any position.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is nothing to reuse; no holder is kept, so the child views
            // are looked up on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.novel_catalog_bookmark_list_item, parent, false);
        }
        // Formats chapterOrder into the chapter label, for example 12 becomes 第12章.
        BookmarkList.BookCategoryItem item = bookmarks.get(position);
        ((TextView) convertView.findViewById(R.id.catalog_bookmark_item_title_text_view)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.catalog_bookmark_item_chapter_text_view)).setText(String.format("第%d章", item.chapterOrder));
        return convertView;
    }
}
