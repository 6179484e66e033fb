package com.landevan.duihuaedit.novel.dialog;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.main.bean.BookItem;

/**
 * Holds a novel's name, cover images and intro, each starting at an empty value.
 */
public class NovelSummary {

    @JSONField(name = "name")
    public String name = "";

    @JSONField(name = "cover")
    public BookItem.CoverImages cover = new BookItem.CoverImages();

    @JSONField(name = "intro")
    public String intro = "";
}
