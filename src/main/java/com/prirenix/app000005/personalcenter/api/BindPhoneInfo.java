/*
 * Holds the hint text for the bind-phone page, defaulting to empty.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 绑定手机页的提示文案
 */
public class BindPhoneInfo {
    @JSONField(name = "text")
    public String text = "";
}
