/*
 * Single-field holder for an id key; unlike the other beans, it defaults to null.
 */
package com.landevan.duihuaedit.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class IdBean {
    @JSONField(name = "id")
    public String id = null;
}
