/*
 * Share data mapped by fastjson under the given keys. Each field starts empty, so a key absent
 * from the JSON leaves "" rather than null.
 */
package com.landevan.duihuaedit.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 分享信息：标题、描述、图片和链接
 */
public class ShareInfo implements Serializable {

    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "desc")
    public String desc = "";

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "url")
    public String url = "";
}
