/*
 * Parsed list of comments. Each item can carry an optional picture described by ImageInfo.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentList {
    /**
     * No default, so list is null when the response has no "list" key.
     */
    @JSONField(name = "list")
    public ArrayList<CommentItem> list;

    public static class CommentItem {
        @JSONField(name = "reply_uid")
        public int replyUid;
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "content")
        public String content = "";
        @JSONField(name = "ctime")
        public String ctime = "";
        @JSONField(name = "pic")
        public ImageInfo pic;
        @JSONField(name = "avatar")
        public String avatar = "";

        /**
         * Appends the fixed suffix to avatar as it is, e.g. "a.jpg" gives "a.jpg@!thumb0".
         */
        public String getThumbAvatar() {
            return avatar + "@!thumb0";
        }
    }

    public static class ImageInfo {
        @JSONField(name = "url")
        public String url = "";
        /**
         * Width and height stay strings as read from "w" and "h", so callers must parse them
         * before using them as numbers.
         */
        @JSONField(name = "w")
        public String width = "";
        @JSONField(name = "h")
        public String height = "";
    }
}
