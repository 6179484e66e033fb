/*
 * Models a page of a user's comments grouped into sections, together with the user info. fastjson
 * fills content with CommentSection entries, and each entry carries its own CommentInfo list, a
 * title, a schema and the text to show when that list is empty. CommentInfo is also the element
 * type of RecordList, so any change to its fields alters both models.
 */
package com.prirenix.app000005.personalcenter.api;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import com.prirenix.app000005.account.bean.UserInfo;

import java.util.ArrayList;

public class CommentPage {
    /**
     * Starts as a non-null, raw-typed empty list, so callers can iterate it even when the key is
     * missing.
     */
    @JSONField(name = "content")
    @NonNull
    public ArrayList<CommentSection> content = new ArrayList();
    @JSONField(name = "user")
    public UserInfo user = new UserInfo();

    public static class CommentSection {
        @JSONField(name = "type")
        public int type;
        /**
         * The Java field is title, but it is filled from the JSON key "titile". The key string
         * must match what the server sends.
         */
        @JSONField(name = "titile")
        @NonNull
        public String title = "";
        @JSONField(name = "schema")
        @NonNull
        public String schema = "";
        @JSONField(name = "empty_text")
        @NonNull
        public String emptyText = "";
        /**
         * isMore is an int read as is and is 0 when absent.
         */
        @JSONField(name = "is_more")
        public int isMore;
        @JSONField(name = "list")
        @NonNull
        public ArrayList<CommentInfo> list = new ArrayList<>();
    }

    public static class CommentInfo {
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "content")
        @NonNull
        public String content = "";
        @JSONField(name = "reply_content")
        @NonNull
        public String replyContent = "";
        /**
         * addTime is an int, while other models here hold times as long.
         */
        @JSONField(name = "add_time")
        public int addTime;
        @JSONField(name = "novel_id")
        public int novelId;
        @JSONField(name = "reward")
        public int reward;
        @JSONField(name = "his_score_str")
        @NonNull
        public String hisScoreStr = "";
        @JSONField(name = "score")
        public float score;
        @JSONField(name = "zan")
        public int zan;
        @JSONField(name = "cai")
        public int cai;
        @JSONField(name = "reply_num")
        public int replyNum;
        /**
         * Unlike the other strings in this class, type has no default and is null when absent.
         */
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "zan_num")
        public int zanNum;
        @JSONField(name = "cai_num")
        public int caiNum;
        @JSONField(name = "time_str")
        @NonNull
        public String timeStr = "";
        /**
         * The explicit 0 equals Java's default for int.
         */
        @JSONField(name = "update")
        public int update = 0;
        @JSONField(name = "zan_show")
        public int zanShow;
        @JSONField(name = "is_essence")
        public int isEssence;
        @JSONField(name = "self_other")
        public int selfOther;

        /**
         * 主持详情:
         * 小说名\作者名
         * 封面图片
         * 小说详情页 scheme，评论详情scheme
         */
        @JSONField(name = "novel_name")
        @NonNull
        public String novelName = "";
        /**
         * author, pic and the two schemas default to empty, so they are non-null even for comments
         * without novel data.
         */
        @JSONField(name = "author")
        @NonNull
        public String author = "";
        @JSONField(name = "pic")
        @NonNull
        public String pic = "";
        @JSONField(name = "novel_schema")
        @NonNull
        public String novelSchema = "";
        @JSONField(name = "comment_schema")
        @NonNull
        public String commentSchema = "";
        @JSONField(name = "style")
        @NonNull
        public String style = "";
        @JSONField(name = "tmp_style")
        public String tmpStyle = "";
        @JSONField(name = "chapter_name")
        @NonNull
        public String chapterName = "";
    }
}
