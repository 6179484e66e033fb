/*
 * Holds a single num value from JSON, kept as a string.
 */
package com.landevan.duihuaedit.novel.dialog;

import com.alibaba.fastjson.annotation.JSONField;

public class CountInfo {

    @JSONField (name = "num")
    public String num = "";
}
