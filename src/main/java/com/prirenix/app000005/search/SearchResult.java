package com.prirenix.app000005.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.BookInfo;

import java.util.ArrayList;

/**
 * One page from /book/search. books has no default, so it stays null when the list key is absent.
 */
public class SearchResult {
    @JSONField(name = "words")
    public String keyword;

    @JSONField(name = "cnt")
    public String totalCount = "";

    @JSONField(name = "list")
    public ArrayList<BookInfo> books;

}
