package com.prirenix.app000005.essence;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A banner or ad image and the schema it opens.
 */
public class BannerItem implements Serializable {
    @JSONField(name = "pic")
    public String imageUrl = "";

    @JSONField(name = "link")
    public String link = "";
}
