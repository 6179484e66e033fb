/*
 * Audio book detail read with fastjson; each field takes the JSON key named in its @JSONField. The
 * nested share, rec and paragraphs keys fill ShareInfo, RecommendationGroup lists and AudioChapter
 * lists. String and list fields start non-null, so a missing key leaves an empty value instead of
 * null. shareInfo has no default and stays null when the share key is absent. The class and its
 * nested types are all Serializable.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An audio book's detail from /audiobook/detail. The ranked lists of the category pages use the
 * same class for their novel and audio rows.
 */
public class AudioBookDetail implements Serializable {
    @JSONField(name = "novel_id")
    public String novelId = "";

    @JSONField(name = "novel_name")
    public String name = "";

    @JSONField(name = "author_name")
    public String author = "";

    @JSONField(name = "anchor_name")
    public String narrator = "";        //主播

    @JSONField(name = "summary")
    public String introduction = "";

    @JSONField(name = "pic")
    public String coverUrl = "";

    @JSONField(name = "schema")
    public String schema = "";

    @JSONField(name = "tag_name")
    public String category = "";

    @JSONField(name = "pv")
    public String pv = "";

    @JSONField(name = "paragraph_num")
    public String chapterNum = "";

    @JSONField(name = "in_bookshelf")
    public int inBookshelf;             //是否已经在书架上了

    @JSONField(name = "share")
    public ShareInfo shareInfo;

    @JSONField(name = "rec")
    public ArrayList<RecommendationGroup> recommendations = new ArrayList<>();

    @JSONField(name = "paragraphs")
    public ArrayList<AudioChapter> chapters = new ArrayList<>();

    /**
     * Text, image and link used when sharing the book; every field defaults to an empty string.
     */
    public static class ShareInfo implements Serializable {
        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "desc")
        public String description = "";

        @JSONField(name = "pic")
        public String imageUrl = "";

        @JSONField(name = "url")
        public String url = "";
    }

    /**
     * The type code sent with a book_detail schema.
     */
    public enum NovelType {
        /**
         * Novel is the only constant, and its code is 1.
         */
        Novel(1);

        public int code;

        NovelType(int code) {
            this.code = code;
        }
    }
}
