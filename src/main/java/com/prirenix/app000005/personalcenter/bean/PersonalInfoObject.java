package com.prirenix.app000005.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.account.bean.UserInfo;

import java.util.ArrayList;

/**
 * 个人主页：用户信息和分块内容（最近阅读、书评、打赏、作品）
 */
public class PersonalInfoObject {
    @JSONField(name = "user")
    public User user = new User();
    @JSONField(name = "content")
    public ArrayList<Content> content = new ArrayList<>();

    public static class User extends UserInfo {
        /**
         * 1 for an author, whose page gets the author header.
         */
        @JSONField(name = "user_type")
        public int userType;
    }

    /**
     * One block of the page. type 1 and 4 hold books, 2 and 3 hold comments and rewards; the page
     * itself uses -1 and -2 for its header row.
     */
    public static class Content {
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "title")
        public String title = "";
        /**
         * Opens the full list when isMore is 1.
         */
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "is_more")
        public int isMore;
        @JSONField(name = "empty_text")
        public String emptyText = "";
        @JSONField(name = "list")
        public ArrayList<InFo> list = new ArrayList<>();
    }

    /**
     * A book, comment or reward entry; the fields a block does not use stay empty.
     */
    public static class InFo {
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "content")
        public String content = "";
        @JSONField(name = "add_time")
        public long addTime;
        @JSONField(name = "time_str")
        public String timeStr = "";
        @JSONField(name = "reward")
        public int reward;
        @JSONField(name = "zan_num")
        public int zanNum;
        @JSONField(name = "reply_num")
        public int replyNum;
        @JSONField(name = "novel_name")
        public String novelName = "";
        @JSONField(name = "pic")
        public String pic = "";
        /**
         * 1 when the book has new chapters.
         */
        @JSONField(name = "update")
        public int update;
        @JSONField(name = "novel_schema")
        public String novelSchema = "";
        @JSONField(name = "comment_schema")
        public String commentSchema = "";
    }
}
