/*
 * Fastjson model of a comment page. The list key gives BookComment entries, total_num gives the
 * total count, and novel_info gives a CommentNovelInfo that is created empty. comments has no
 * initializer and is null if list is absent.
 */
package com.prirenix.app000005.book;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.personalcenter.api.CommentNovelInfo;

import java.util.ArrayList;

public class CommentList {
    @JSONField(name = "list")
    public ArrayList<BookComment> comments;
    @JSONField(name = "total_num")
    public int totalNum;
    @JSONField(name = "novel_info")
    public CommentNovelInfo novelInfo = new CommentNovelInfo();
}
