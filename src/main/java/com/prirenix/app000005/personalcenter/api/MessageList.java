/*
 * Wraps a list of MessageItem plus the unlogin_text string. Both default to non-null empty values.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class MessageList {
    @JSONField(name = "list")
    public ArrayList<MessageItem> list = new ArrayList<>();
    /**
     * 未登录时显示的文字
     */
    @JSONField(name = "unlogin_text")
    public String unloginText = "";
}
