/*
 * A title plus a list of BookInfo. Both default to non-null empty values.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

import com.prirenix.app000005.book.BookInfo;

import java.util.ArrayList;

public class TitledList {
    @JSONField(name = "title")
    public String title = "";
    @JSONField(name = "list")
    public ArrayList<BookInfo> list = new ArrayList<>();
}
