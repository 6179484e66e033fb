/*
 * One string read from the key "text", empty by default.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

public class TextBody {
    @JSONField(name = "text")
    public String text = "";
}
