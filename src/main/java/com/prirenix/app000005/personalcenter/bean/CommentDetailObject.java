/*
 * Maps the comment detail answer: the parent comment, its replies, the novel it belongs to and
 * optional share data. Every part except share starts as an empty object or list, so a missing key
 * leaves a usable empty value rather than null. CommentDetailAdapter draws the Reply entries as
 * list rows.
 */
package com.prirenix.app000005.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.BookComment;

import java.util.ArrayList;

/**
 * 书评详情：书评本身、回复列表、所属小说和分享信息
 */
public class CommentDetailObject {
    /**
     * Stays null when the answer has no "share"; the share button is then not shown.
     */
    @JSONField(name = "share")
    public Share share;
    @JSONField(name = "parent_com")
    public BookComment parentComment = new BookComment();
    @JSONField(name = "reply_list")
    public ArrayList<Reply> replyList = new ArrayList<>();
    @JSONField(name = "novel_info")
    public NovelInfo novelInfo = new NovelInfo();

    /**
     * One reply row. headImgUrl loads the avatar, userSchema opens the replier's page from that
     * avatar, and content may hold faces that the adapter turns into spans.
     */
    public static class Reply {
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "userid")
        public String userId = "";
        @JSONField(name = "user_name")
        public String userName = "";
        @JSONField(name = "headimgurl")
        public String headImgUrl = "";
        @JSONField(name = "user_schema")
        public String userSchema = "";
        @JSONField(name = "content")
        public String content = "";
        @JSONField(name = "time_str")
        public String timeStr = "";
        /**
         * Empty when the reply answers the comment itself rather than another reply.
         */
        @JSONField(name = "reply_user_name")
        public String replyUserName = "";
        /**
         * 2 marks a reply that cannot be answered (the page ignores taps on it).
         */
        @JSONField(name = "role")
        public int role;
    }

    public static class NovelInfo {
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "pic")
        public String coverUrl = "";
        @JSONField(name = "novel_name")
        public String name = "";
        @JSONField(name = "author_name")
        public String author = "";
        /**
         * Filled from click_num, the same key that CommentNovelInfo maps to clickNum.
         */
        @JSONField(name = "click_num")
        public long readCount;
    }

    public static class Share {
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "desc")
        public String content = "";
        @JSONField(name = "pic")
        public String imageUrl = "";
        /**
         * The share fields rename their keys: desc fills content, pic fills imageUrl and url fills
         * linkUrl.
         */
        @JSONField(name = "url")
        public String linkUrl = "";
    }
}
