/*
 * Plain data holder that fastjson fills from a book JSON object, binding each public field to the
 * key named in its JSONField annotation. Strings start empty and nested objects start allocated,
 * so a key missing from the payload leaves a usable default instead of null. The nested classes
 * describe tags, image entries and the normal/small cover pair; MainObject lists these items and
 * SearchResult reuses the cover type.
 */
package com.landevan.duihuaedit.main.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class BookItem {


    /**
     * 封面信息
     */
    @JSONField(name = "cover")
    @Nullable
    public CoverImages cover = new CoverImages();

    @JSONField(name = "type")
    public String type = "";
    @JSONField(name = "type_desc")
    public String typeDesc = "";
    @JSONField(name = "latest_chapter")
    public String latestChapter = "";

    @JSONField(name = "comment_url")
    @NonNull
    public String commentUrl = "";

    /**
     * 书名
     */
    @JSONField(name = "name")
    @NonNull
    public String name = "";

    @JSONField(name = "read_num")
    public String readNum = "";

    @JSONField(name = "comment_num")
    public String commentNum = "";

    @JSONField(name = "author")
    @NonNull
    public String author = "";

    @JSONField(name = "author_pic")
    @NonNull
    public String authorPic = "";

    @JSONField(name = "author_schema")
    @NonNull
    public String authorSchema = "";
    @JSONField(name = "intro")
    @NonNull
    public String intro = "";

    @JSONField(name = "dnovel_id")
    public String dnovelId = "";

    @JSONField(name = "status")
    @NonNull
    public String status = "";

    //----地址相关-----

    @JSONField(name = "schema")
    @NonNull
    public String schema = "";

    @JSONField(name = "edit_schema")
    @NonNull
    public String editSchema = "";

    @JSONField(name = "read_schema")
    @NonNull
    public String readSchema = "";

    /**
     * Integer read straight from the payload; it stays 0 when the key is absent.
     */
    @JSONField(name = "is_channel")
    public int isChannel;

    @JSONField(name = "is_multi")
    public int isMulti;

    /**
     * The JSON key is the singular "tag" while the field holds a list; the initial empty list
     * remains if the key is missing.
     */
    @JSONField(name = "tag")
    public ArrayList<BookTag> tags = new ArrayList<>();

    /**
     * One tag of a book; its id is a String, unlike the int tag id in SearchResult.SearchTag.
     */
    public static class BookTag {

        @JSONField(name = "tag_id")
        public String tagId = "";

        @JSONField(name = "tag_schema")
        public String tagSchema = "";

        @JSONField(name = "tag_name")
        public String tagName = "";
    }

    /**
     * Image address plus width and height read from the short keys w and h; both sizes are 0 when
     * absent.
     */
    public static class ImageInfo {

        @JSONField(name = "url")
        @NonNull
        public String url = "";

        @JSONField(name = "w")
        public int width;
        @JSONField(name = "h")
        public int height;

    }

    /**
     * 封面信息
     */
    public static class CoverImages {

        /**
         * 大图
         */
        @JSONField(name = "normal")
        @Nullable
        public ImageInfo normal = new ImageInfo();

        /**
         * 小图
         */
        @JSONField(name = "small")
        @Nullable
        public ImageInfo small = new ImageInfo();

    }

}
