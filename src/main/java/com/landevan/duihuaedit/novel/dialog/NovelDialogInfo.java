/*
 * Models a novel's dialog overview: a BookItem for the novel, a ParagraphList and a schema string
 * for a new chapter. ParagraphList holds a total and a list of ParagraphItem, each giving a
 * chapter id, a name, a lines value and an edit schema.
 */
package com.landevan.duihuaedit.novel.dialog;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.main.bean.BookItem;

import java.util.ArrayList;

public class NovelDialogInfo {

    @JSONField(name = "novel_info")
    public BookItem novelInfo = new BookItem();

    @JSONField(name = "paragraphs_info")
    public ParagraphList paragraphs = new ParagraphList();

    @JSONField(name = "new_chapter_schema")
    @NonNull
    public String newChapterSchema = "";

    public static class ParagraphList {
        /**
         * The total is kept as a string, not a number.
         */
        @JSONField(name = "total")
        public String total = "";

        @JSONField(name = "list")
        @NonNull
        public ArrayList<ParagraphItem> items = new ArrayList<>();
    }

    public static class ParagraphItem {
        @JSONField(name = "chapter_id")
        @NonNull
        public String chapterId = "";

        @JSONField(name = "name")
        @NonNull
        public String name = "";

        /**
         * Read as a string even when the value is a count.
         */
        @JSONField(name = "lines")
        @NonNull
        public String lines = "";

        @JSONField(name = "edit_schema")
        @NonNull
        public String editSchema = "";
    }
}
