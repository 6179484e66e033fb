/*
 * Tag catalogue returned by SearchApi.getTagList, a list of entries holding id, name and schema
 * strings.
 */
package com.landevan.duihuaedit.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class TagList {
    @JSONField(name = "list")
    public ArrayList<TagInfo> list;

    /**
     * Starts the list empty so it is non-null even when the payload has no list key.
     */
    public TagList () {
        list = new ArrayList<>();
    }

    public static class TagInfo{
        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "tag_name")
        public String tagName = "";

        @JSONField(name = "schema")
        public String schema = "";
    }
}
