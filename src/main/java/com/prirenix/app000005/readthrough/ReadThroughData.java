/*
 * Maps the read-through recommendation response with fastjson: top-level reading text, time, share
 * info and done/remind flags, plus a list of recommendation channels that each hold a list of
 * novels. Fields have initial values, so most strings and lists are non-null when their JSON key
 * is absent. All classes implement Serializable, so the whole tree can be placed in an Intent or
 * Bundle.
 */
package com.prirenix.app000005.readthrough;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.BookShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadThroughData implements Serializable {

    @JSONField(name = "user_read_str")
    public String userReadText = "";
    @JSONField(name = "read_time")
    public String readTime = "";
    @JSONField(name = "share")
    public BookShareInfo share = new BookShareInfo();

    /**
     * Integer flag; the adapter treats only the value 1 as finished and builds the finish header.
     */
    @JSONField(name = "is_done")
    public int finished;
    /**
     * Integer flag; only the value 1 is passed on as true to the continue header.
     */
    @JSONField(name = "open_remind")
    public int remindOpen;

    /**
     * The adapter replaces this list with a filtered copy holding only channel types it can
     * display.
     */
    @JSONField(name = "recommend")
    public ArrayList<ReadThroughChannel> recommends = new ArrayList<>();

    public static class ReadThroughChannel implements Serializable {
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "type")
        public String type = "";
        /**
         * No initial value, so it is null when the key is absent; setText(null) then shows empty
         * text.
         */
        @JSONField(name = "more_reason")
        public String moreReason;
        @JSONField(name = "shuku_schema")
        public String shukuSchema;
        @JSONField(name = "list")
        public ArrayList<ReadThroughNovel> novels = new ArrayList<>();
    }

    public static class ReadThroughNovel implements Serializable {
        @JSONField(name = "novel_id")
        public String novelId = "";
        @JSONField(name = "novel_name")
        public String novelName = "";
        @JSONField(name = "author_name")
        public String authorName = "";
        @JSONField(name = "pic")
        public String coverUrl = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "reason")
        public String reason = "";
        @JSONField(name = "tag_name")
        public String tagName = "";
        @JSONField(name = "summary")
        public String summary = "";
        /**
         * Only the value 1 shows the update marker on a horizontal book cell.
         */
        @JSONField(name = "update")
        public int updateFlag;
        /**
         * Shown with a strikethrough and a unit suffix in the limited-free row.
         */
        @JSONField(name = "egold")
        public String egold = "";
    }
}
