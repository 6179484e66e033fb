package com.prirenix.app000005.book;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Holds the item type for places marked in a book (the reader's bookmarks).
 */
public class BookCategory {
    /**
     * A bookmark: the chapter and the fraction of it where the page starts (0 for its first
     * page), with the text it was saved with.
     */
    public static class BookCategoryItem implements Serializable {
        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "order_num")
        public int chapterOrder;

        @JSONField(name = "schedule")
        public float schedule;

        @JSONField(name = "snap")
        public String title = "";
    }
}
