package com.prirenix.app000005.book;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * A page of a book's bookmarks. It extends BookCategory for its item type, so
 * BookmarkList.BookCategoryItem and BookCategory.BookCategoryItem are one class.
 */
public class BookmarkList extends BookCategory {
    /**
     * Null when "list" is absent.
     */
    @JSONField(name = "list")
    public ArrayList<BookCategoryItem> bookmarks;
}
