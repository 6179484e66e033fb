/*
 * Describes one paragraph of a novel as parsed by fastjson. Ids and is_done arrive as strings and
 * order_num as an int, and every field defaults to empty or 0.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

public class ParagraphInfo {
    @JSONField(name = "id")
    public String id = "";
    @JSONField(name = "paragraph_id")
    public String paragraphId = "";
    @JSONField(name = "novel_id")
    public String novelId = "";
    @JSONField(name = "order_num")
    public int orderNum = 0;
    @JSONField(name = "novel_name")
    public String novelName = "";
    @JSONField(name = "pic")
    public String pic = "";
    @JSONField(name = "tag_name")
    public String tagName = "";
    @JSONField(name = "is_done")
    public String isDone = "";
    @JSONField(name = "title")
    public String title = "";
}
