/*
 * Comment list result parsed by fastjson from total_num and list; talks starts as an empty list,
 * not null.
 */
package com.prirenix.app000005.reader.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.BookComment;

import java.util.ArrayList;

public class ChapterListResult {

    @JSONField(name="total_num")
    public int totalCount;

    @JSONField(name="list")
    public ArrayList<BookComment> talks = new ArrayList<>();

}
