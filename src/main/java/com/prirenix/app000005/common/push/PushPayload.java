/*
 * Plain serializable holder for a push message's id, schema, content, extra info and title;
 * fastjson maps each field by its JSON name, and every field defaults to an empty string.
 */
package com.prirenix.app000005.common.push;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PushPayload implements Serializable {
    @JSONField(name = "push_id")
    public String pushId = "";
    @JSONField(name = "schema")
    public String schema = "";
    @JSONField(name = "content")
    public String content = "";
    @JSONField(name = "additionalInfo")
    public String additionalInfo = "";
    @JSONField(name = "title")
    public String title = "";
}
