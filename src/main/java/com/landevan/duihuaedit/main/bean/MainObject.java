/*
 * One page of book items for the home or tag view, filled by fastjson from the responses MainModel
 * requests, with a page number, an is_next integer and channel display strings alongside the list.
 */
package com.landevan.duihuaedit.main.bean;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 首页、标签页的书籍对象实体
 *
 */
public class MainObject {
    @JSONField(name = "page")
    public int page;

    @JSONField(name = "is_next")
    public int isNext;

    @JSONField(name = "edit_url")
    @NonNull
    public String editUrl = "";

    @JSONField(name = "channel_icon")
    @NonNull
    public String channelIcon = "";

    @JSONField(name = "channel_name")
    @NonNull
    public String channelName = "";

    @JSONField(name = "channel_colour")
    @NonNull
    public String channelColour = "";

    @JSONField(name = "tag_name")
    public String tagName = "";

    @JSONField(name = "list")
    @NonNull
    public ArrayList<BookItem> list = new ArrayList<>();
}
