/*
 * One list of books for a sort: an int sort type and the JSON "list" of BookInfo, which defaults
 * to empty.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.BookInfo;

import java.util.ArrayList;

public class FindSortGroup {

    @JSONField(name = "sort_type")
    public int sortType;

    @JSONField(name = "list")
    public ArrayList<BookInfo> items = new ArrayList<>();

}
