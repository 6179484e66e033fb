/*
 * Books for a time window. The JSON s_time and e_time become long start and end values, both 0
 * when absent, and "list" becomes a BookInfo list.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.BookInfo;

import java.util.ArrayList;

public class FindTimeRange {
    @JSONField(name = "s_time")
    public long startTime = 0L;

    @JSONField(name = "e_time")
    public long endTime = 0L;

    @JSONField(name = "list")
    public ArrayList<BookInfo> items = new ArrayList<>();

}
