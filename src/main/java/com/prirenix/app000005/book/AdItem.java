package com.prirenix.app000005.book;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One ad of a list: its image, the schema a tap opens, and the image size (0 when unknown).
 */
public class AdItem {
    @JSONField(name = "pic")
    public String imageUrl = "";

    @JSONField(name = "schema")
    public String schema = "";

    @JSONField(name = "width")
    public int width;

    @JSONField(name = "height")
    public int height;
}
