/*
 * Holds a tag's id, name and an int selected value read from JSON.
 */
package com.landevan.duihuaedit.novel.dialog;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 标签实体
 */

public class DialogTag {

    @JSONField(name = "id")
    public String id = "";

    @JSONField(name = "tag_name")
    public String tagName = "";

    /**
     * An int read from selected, not a boolean.
     */
    @JSONField(name = "selected")
    public int selected;
}
