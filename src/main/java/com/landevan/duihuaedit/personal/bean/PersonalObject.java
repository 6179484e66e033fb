/*
 * Carries the personal page payload parsed from JSON: an optional user, counts and lists of
 * collected and created novels, and a URL string. Fields start with empty strings and lists, so
 * they keep those values when a key is absent from the JSON. PersonalPresenter hands the whole
 * object to the view as received.
 */
package com.landevan.duihuaedit.personal.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.account.bean.UserInfo;
import com.landevan.duihuaedit.main.bean.BookItem;

import java.util.ArrayList;

public class PersonalObject {

    /**
     * Null by default, so readers must check it before use.
     */
    @JSONField(name = "user")
    @Nullable
    public UserInfo user = null;

    /**
     * Parsed separately from the list; nothing here ties it to collect.size().
     */
    @JSONField(name = "collect_count")
    public int collectCount;

    @JSONField(name = "collect")
    @NonNull
    public ArrayList<CollectedNovel> collect = new ArrayList<>();

    @JSONField(name = "create_count")
    public int createCount;

    /**
     * Unlike the other strings here, this field is not annotated non-null.
     */
    @JSONField(name = "create_url")
    public String createUrl = "";

    @JSONField(name = "create")
    @NonNull
    public ArrayList<CreatedNovel> create = new ArrayList<>();

    public static class CollectedNovel{

        @JSONField(name = "dnovel_id")
        @NonNull
        public String novelId = "";

        /**
         * Starts as an empty CoverImages but is marked nullable, so readers should check it.
         */
        @JSONField(name = "cover")
        @Nullable
        public BookItem.CoverImages cover = new BookItem.CoverImages();

        @JSONField(name = "name")
        @NonNull
        public String name = "";

        @JSONField(name = "author")
        @NonNull
        public String author = "";

        @JSONField(name = "status")
        @NonNull
        public String status = "";

        /**
         * Kept as a string, so the value is shown as sent rather than parsed as a number.
         */
        @JSONField(name = "read_num")
        @NonNull
        public String readNum = "";

        @JSONField(name = "schema")
        @NonNull
        public String schema = "";

        @JSONField(name = "is_multi")
        public int isMulti;
    }

    /**
     * Same shape as CollectedNovel, minus the author field.
     */
    public static class CreatedNovel{
        @JSONField(name = "dnovel_id")
        @NonNull
        public String novelId = "";

        @JSONField(name = "name")
        @NonNull
        public String name = "";

        @JSONField(name = "cover")
        @Nullable
        public BookItem.CoverImages cover = new BookItem.CoverImages();

        @JSONField(name = "status")
        @NonNull
        public String status = "";

        @JSONField(name = "read_num")
        @NonNull
        public String readNum = "";

        @JSONField(name = "schema")
        @NonNull
        public String schema = "";

        @JSONField(name = "is_multi")
        public int isMulti;
    }

}
