/*
 * Result of SearchApi.searchInfo as bound by fastjson: a total count, the searched word and a list
 * of SearchBook entries. Each SearchBook reuses BookItem.CoverImages for its cover and carries its
 * own SearchTag list.
 */
package com.landevan.duihuaedit.main.bean;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 搜索结果
 *
 */
public class SearchResult {
    @JSONField(name = "total")
    public int total;
    @JSONField(name = "word")
    @NonNull
    public String word = "";
    /**
     * 列表内容
     */
    @JSONField(name = "list")
    @NonNull
    public ArrayList<SearchBook> list = new ArrayList<>();

    /**
     * 标签信息
     */
    public static class SearchTag {
        /**
         * Tag id is an int here, whereas BookItem.BookTag and TagList.TagInfo store theirs as
         * strings, so ids from these types cannot be compared without converting.
         */
        @JSONField(name = "tag_id")
        public int tagId;

        @JSONField(name = "tag_name")
        @NonNull
        public String tagName = "";

        @JSONField(name = "tag_schema")
        @NonNull
        public String tagSchema = "";
    }

    /**
     * One hit in the search list; cover is not marked NonNull, so an explicit null cover in the
     * payload can leave it null.
     */
    public static class SearchBook {
        @JSONField(name = "dnovel_id")
        public String dnovelId = "";
        /**
         * 书名
         */
        @JSONField(name = "name")
        @NonNull
        public String name = "";

        /**
         * 封面
         */
        @JSONField(name = "cover")
        public BookItem.CoverImages cover = new BookItem.CoverImages();

        /**
         * 标签信息
         */
        @JSONField(name = "tag_list")
        @NonNull
        public ArrayList<SearchTag> tagList = new ArrayList<>();

        /**
         * 摘要
         */
        @JSONField(name = "summary")
        @NonNull
        public String summary = "";
        /**
         * 作者
         */
        @JSONField(name = "author")
        @NonNull
        public String author = "";
        /**
         * 作者头像地址
         */
        @JSONField(name = "authorAvatar")
        @NonNull
        public String authorAvatar = "";
        @JSONField(name = "volume")
        @NonNull
        public String volume = "";
        /**
         * Scheme 地址：小说详情
         */
        @JSONField(name = "bookschema")
        @NonNull
        public String bookSchema = "";

        /**
         * Scheme 地址：作者详情
         */
        @JSONField(name = "authorschema")
        @NonNull
        public String authorSchema = "";
    }
}
