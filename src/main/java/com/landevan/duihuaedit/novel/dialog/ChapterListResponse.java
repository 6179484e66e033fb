/*
 * Models a chapter list reply read by fastjson: the count and list keys fill this class, and each
 * list element becomes a ChapterItem with an id, name, title, schema and pay status text.
 */
package com.landevan.duihuaedit.novel.dialog;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ChapterListResponse {

    @JSONField(name = "count")
    public int count;

    /**
     * Starts as an empty list, so a reply without a list key still leaves a list that can be
     * iterated.
     */
    @JSONField(name = "list")
    @NonNull
    public ArrayList<ChapterItem> chapters = new ArrayList<>();


    public static class ChapterItem {
        @JSONField(name = "chapter_id")
        public int chapterId;

        @JSONField(name = "name")
        @NonNull
        public String name = "";

        @JSONField(name = "title")
        @NonNull
        public String title = "";

        @JSONField(name = "schema")
        @NonNull
        public String schema = "";

        @JSONField(name = "pay_status_text")
        @NonNull
        public String payStatusText = "";
    }
}
