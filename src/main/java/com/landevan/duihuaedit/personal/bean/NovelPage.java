/*
 * Holds one JSON page of book items with its page number and next-page flag, delivered through
 * OnCollectListener.onGetCollect.
 */
package com.landevan.duihuaedit.personal.bean;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.main.bean.BookItem;

import java.util.ArrayList;

public class NovelPage
{
    @JSONField(name = "page")
    public int page;
    @JSONField(name = "is_next")
    public int hasNext;
    @JSONField(name = "list")
    @NonNull
    public ArrayList<BookItem> list = new ArrayList<>();
}
