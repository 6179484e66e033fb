/*
 * Holds one JSON page of created book items, with its page number, a next-page flag and a URL
 * string.
 */
package com.landevan.duihuaedit.personal.bean;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.main.bean.BookItem;

import java.util.ArrayList;

public class CreateObject
{
    @JSONField(name = "page")
    public int page;
    /**
     * MyCreatePresenter treats 1 as another page to load and 0 as the last page.
     */
    @JSONField(name = "is_next")
    public int hasNext;
    @JSONField(name = "create_url")
    @NonNull
    public String createUrl = "";
    @JSONField(name = "list")
    @NonNull
    public ArrayList<BookItem> list = new ArrayList<>();
}
