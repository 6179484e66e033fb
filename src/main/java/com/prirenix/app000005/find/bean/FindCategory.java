/*
 * A named group of books from JSON: name and show_name are separate strings, with a picture and a
 * BookInfo list that defaults to empty.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.BookInfo;

import java.util.ArrayList;

public class FindCategory {
    @JSONField(name = "name")
    public String name = "";

    @JSONField(name = "novels")
    public ArrayList<BookInfo> novels = new ArrayList<>();

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "show_name")
    public String showName = "";
}
