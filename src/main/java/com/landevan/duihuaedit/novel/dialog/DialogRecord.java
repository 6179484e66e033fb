/*
 * Holds uuid, novel, chapter, dialog, role and type ids as strings, all starting empty.
 */
package com.landevan.duihuaedit.novel.dialog;

import com.alibaba.fastjson.annotation.JSONField;

public class DialogRecord {

    @JSONField(name = "uuid")
    public String uuid = "";

    @JSONField(name = "novel_id")
    public String novelId = "";

    @JSONField(name = "chapter_id")
    public String chapterId = "";

    /**
     * Read from the dialog key, not from dialog_id.
     */
    @JSONField(name = "dialog")
    public String dialogId = "";

    @JSONField(name = "role")
    public String role = "";

    @JSONField(name = "type")
    public String type = "";
}
