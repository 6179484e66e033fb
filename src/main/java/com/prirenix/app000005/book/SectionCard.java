/*
 * Serializable fastjson model of a recommendation section, with a title, location, template
 * number, on switch, a list of SectionItem entries and a link for more. SectionItem is a
 * non-static inner class, so each item holds a reference to an enclosing SectionCard.
 */
package com.prirenix.app000005.book;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class SectionCard implements Serializable {
    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "loc")
    public int loc;

    @JSONField(name = "template")
    public int template;

    /**
     * switch_on maps to a boolean, unlike the int flags the other models here use.
     */
    @JSONField(name = "switch_on")
    public boolean switchOn;

    @JSONField(name = "items")
    public ArrayList<SectionItem> items = new ArrayList<>();

    @JSONField(name = "more_schema")
    public String moreSchema = "";

    public class SectionItem implements Serializable {
        @JSONField(name = "is_done")
        public int isDone;

        @JSONField(name = "name")
        public String name = "";

        @JSONField(name = "cover")
        public String cover = "";

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "description")
        public String description = "";

        @JSONField(name = "book_num")
        public String bookNum = "";

        @JSONField(name = "visit_num")
        public String visitNum = "";

        @JSONField(name = "author")
        public String author = "";

        @JSONField(name = "link")
        public String link = "";

        @JSONField(name = "tag_name")
        public String tagName = "";

        /**
         * abs maps to abstractText and desc maps to brief, because the JSON names differ from the
         * field names.
         */
        @JSONField(name = "abs")
        public String abstractText = "";

        @JSONField(name = "reason")
        public String reason = "";

        @JSONField(name = "desc")
        public String brief = "";
    }

    public int style = 1;
}
