/*
 * Carries the address returned after an image upload, empty if absent.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 上传图片后返回的地址
 */
public class ImgBean {
    @JSONField(name = "url")
    public String url = "";
}
