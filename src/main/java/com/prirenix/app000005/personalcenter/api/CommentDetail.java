/*
 * Response model for a comment detail view. fastjson fills the shared book info, the reply list,
 * the parent comment and the novel info from their JSON keys.
 */
package com.prirenix.app000005.personalcenter.api;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import com.prirenix.app000005.book.BookComment;
import com.prirenix.app000005.book.BookShareInfo;

import java.util.ArrayList;

public class CommentDetail {
    /**
     * share has no default and stays null when the key is absent. The other three fields start as
     * non-null empty objects.
     */
    @JSONField(name = "share")
    public BookShareInfo share;
    @JSONField(name = "reply_list")
    @NonNull
    public ArrayList<BookComment> replyList = new ArrayList<>();
    /**
     * 所属评论详情
     */
    @JSONField(name = "parent_com")
    @NonNull
    public BookComment parentComment = new BookComment();
    /**
     * 所属书籍信息
     */
    @JSONField(name = "novel_info")
    public CommentNovelInfo novelInfo = new CommentNovelInfo();

}
