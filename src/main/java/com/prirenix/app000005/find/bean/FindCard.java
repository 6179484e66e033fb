/*
 * Holds one card that fastjson fills in. Beside its own type, title, description, schema, id and
 * reddot_time, the card carries up to four lists: comments, novels, dup_list entries and generic
 * items with an image size. Each nested type also implements Serializable, because Java
 * serialization of a FindCard fails on any field value that is not serializable.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class FindCard implements Serializable {

    /**
     * One comment shown on a card. It carries the commenter's identity and level, the score,
     * counts, the comment's own schema and the book it belongs to.
     */
    public static class CardCommentItem implements Serializable {
        @JSONField(name = "userid")
        public String userId = "";

        @JSONField(name = "headimgurl")
        public String headImgUrl = "";

        @JSONField(name = "user_name")
        public String userName = "";

        @JSONField(name = "content")
        public String content = "";

        @JSONField(name = "score")
        public float score;

        @JSONField(name = "user_level")
        public int userLevel;

        @JSONField(name = "zan_num")
        public int zanNum;

        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "novel_id")
        public String novelId = "";

        @JSONField(name = "novel_name")
        public String novelName = "";

        @JSONField(name = "reply_num")
        public int replyNum;

        /**
         * Two comments are equal when their id strings match; every other field is ignored.
         */
        @Override
        public boolean equals(Object obj) {
            final CardCommentItem item = (CardCommentItem) obj;
            return id.equals(item.id);
        }
    }

    /**
     * A book entry on a card. Here is_done is kept as a string, while BookClassificationAdapter
     * compares BookInfo.isDone with the number 1.
     */
    public static class CardNovelItem implements Serializable {
        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "novel_id")
        public String novelId = "";

        @JSONField(name = "novel_name")
        public String novelName = "";

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "is_done")
        public String isDone = "";

        @JSONField(name = "is_done_desc")
        public String isDoneDesc = "";
    }

    /**
     * An entry of the card's dup_list. Its int type defaults to 0 when the JSON has no "type".
     */
    public static class CardDupItem implements Serializable {

        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "type")
        public int type;
    }

    /**
     * The JSON keys "w" and "h" map to width and height as floats, next to the image url.
     */
    public static class CardImageSize implements Serializable {
        @JSONField(name = "h")
        public float height;

        @JSONField(name = "w")
        public float width;

        @JSONField(name = "url")
        public String url = "";
    }

    /**
     * A generic card entry. Its pic is a CardImageSize object rather than a plain url string, and
     * starts as an empty instance.
     */
    public static class CardItem implements Serializable {

        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "icon")
        public String icon = "";

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "desc")
        public String desc = "";

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "reddot_time")
        public long redDotTime;

        @JSONField(name = "pic")
        public CardImageSize pic = new CardImageSize();
    }

    /**
     * Each list field starts empty, so a card whose JSON lacks one of these arrays still gives a
     * non-null list to iterate.
     */
    @JSONField(name = "comment_list")
    public ArrayList<CardCommentItem> comments = new ArrayList<>();

    @JSONField(name = "novel_list")
    public ArrayList<CardNovelItem> novels = new ArrayList<>();

    @JSONField(name = "dup_list")
    public ArrayList<CardDupItem> duplicates = new ArrayList<>();

    /**
     * The JSON key is the plain "list", while the Java field is items.
     */
    @JSONField(name = "list")
    public ArrayList<CardItem> items = new ArrayList<>();

    @JSONField(name = "type")
    public String type = "";

    @JSONField(name = "icon")
    public String icon = "";

    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "desc")
    public String desc = "";

    @JSONField(name = "schema")
    public String schema = "";

    @JSONField(name = "id")
    public String id = "";

    /**
     * Read as a long; it stays 0 when the JSON has no reddot_time.
     */
    @JSONField(name = "reddot_time")
    public long redDotTime;
}
