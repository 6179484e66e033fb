/*
 * Holds one bookshelf entry as fastjson fills it from JSON, with each field bound to the key in
 * its @JSONField name. The string fields start as empty strings, so a missing key leaves "" rather
 * than null.
 */
package com.prirenix.app000005.bookshelf.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BookshelfItem implements Serializable {
    @JSONField(name = "novel_id")
    public long novelId;

    @JSONField(name = "novel_name")
    public String novelName = "";

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "dailyFree")
    public String dailyFree = "";

    @JSONField(name = "last_read_order_num")
    public int lastReadOrderNum;

    @JSONField(name = "last_read_paragraph_title")
    public String lastReadParagraphTitle = "";

    @JSONField(name = "link")
    public String link = "";

    @JSONField(name = "update")
    public int update = 0;

    @JSONField(name = "recommend")
    public int recommend = 0;
}
