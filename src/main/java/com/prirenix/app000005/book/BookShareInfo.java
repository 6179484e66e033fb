/*
 * Serializable fastjson model of share content with picture, title, description and URL strings,
 * each starting empty so absent keys give empty strings.
 */
package com.prirenix.app000005.book;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BookShareInfo implements Serializable{
    @JSONField(name = "pic")
    public String pic = "";
    @JSONField(name = "title")
    public String title = "";
    @JSONField(name = "desc")
    public String desc = "";
    @JSONField(name = "url")
    public String url = "";
}
