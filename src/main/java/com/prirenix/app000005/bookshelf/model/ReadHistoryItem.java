/*
 * Maps one reading-history record from JSON through fastjson. The record's own id goes to
 * historyId and novel_id names the book, while order_num and paragraph_id point at a chapter.
 * isDone is the only string without a default, so it stays null when its key is absent.
 */
package com.prirenix.app000005.bookshelf.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ReadHistoryItem implements Serializable {
    @JSONField(name = "id")
    public long historyId;

    @JSONField(name = "novel_id")
    public long novelId;

    @JSONField(name = "novel_name")
    public String novelName = "";

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "paragraph_id")
    public long paragraphId;

    @JSONField(name = "tag_name")
    public String tagName = "";

    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "order_num")
    public int orderNum;

    @JSONField(name = "is_done")
    public String isDone;

    @JSONField(name = "update")
    public int update = 0;

    @JSONField(name = "link")
    public String link = "";
}
