/*
 * One message entry parsed by fastjson. ctime is a long, and every string field starts empty, so a
 * missing key leaves "" rather than null.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

public class MessageItem {
    @JSONField(name = "ctime")
    public long ctime;
    @JSONField(name = "content")
    public String content = "";
    @JSONField(name = "message_id")
    public String messageId = "";
    @JSONField(name = "schema")
    public String schema = "";

    @JSONField(name = "pic")
    public String pic = "";
    @JSONField(name = "novel_name")
    public String novelName = "";
    @JSONField(name = "user_home_schema")
    public String userHomeSchema = "";
}
