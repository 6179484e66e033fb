/*
 * Data model for a promotion detail response, filled by fastjson from the JSON keys named in each
 * @JSONField. The top object holds text fields, a list of ReadProgram entries, one ButtonInfo and
 * a list of RecBook entries. The nested classes are static, so fastjson can build them without an
 * outer instance. Every string and object field starts non-null, so a key missing from the JSON
 * leaves an empty value rather than null.
 */
package com.prirenix.app000005.active.promotion;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class PromotionDetail {
    @JSONField(name = "toast")
    public String toast = "";
    @JSONField(name = "listen_text")
    public String listenText = "";
    @JSONField(name = "read_program")
    @NonNull
    public ArrayList<ReadProgram> readPrograms = new ArrayList<>();
    @JSONField(name = "btn")
    @NonNull
    public ButtonInfo button = new ButtonInfo();
    /**
     * Plain int with no initializer, so a response without myreading leaves 0.
     */
    @JSONField(name = "myreading")
    public int myReading;
    @JSONField(name = "regulation")
    @NonNull
    public String regulation = "";
    @JSONField(name = "rec_book")
    @NonNull
    public ArrayList<RecBook> recBooks = new ArrayList<>();

    public static class ReadProgram {
        @JSONField(name = "status")
        public int status;
        @JSONField(name = "kind")
        public int kind;
        @JSONField(name = "text_num")
        @NonNull
        public String textNum = "";
        @JSONField(name = "text_char")
        @NonNull
        public String textChar = "";
        @JSONField(name = "text_duration")
        @NonNull
        public String textDuration = "";

    }

    public static class ButtonInfo {
        @JSONField(name = "status")
        public int status;
        @JSONField(name = "text")
        @NonNull
        public String text = "";
    }

    public static class RecBook {
        @JSONField(name = "novel_id")
        public int novelId;
        @JSONField(name = "novel_name")
        @NonNull
        public String novelName = "";
        @JSONField(name = "pic")
        @NonNull
        public String pic = "";
        @JSONField(name = "tag_name")
        @NonNull
        public String tagName = "";
        @JSONField(name = "author_name")
        @NonNull
        public String authorName = "";
        @JSONField(name = "summary")
        @NonNull
        public String summary = "";
        @JSONField(name = "schema")
        @NonNull
        public String schema = "";
    }
}
