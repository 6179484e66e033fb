/*
 * A picture url with width and height strings. Only width has no default and stays null when
 * absent.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

public class PicInfo {
    @JSONField(name = "url")
    public String url = "";
    @JSONField(name = "w")
    public String width;
    @JSONField(name = "h")
    public String height = "";
}
