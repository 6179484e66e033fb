/*
 * One reply or comment record parsed by fastjson. It carries the text, user data, book data,
 * counts, status flags and layout values such as tmpl_type and style. @NonNull strings default to
 * empty so they survive missing keys.
 */
package com.prirenix.app000005.find.bean;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class FindReply {

    @NonNull
    @JSONField(name = "content")
    public String content = "";

    @NonNull
    @JSONField(name = "time_str")
    public String timeStr = "";

    @JSONField(name = "userid")
    public int userId;

    @NonNull
    @JSONField(name = "user_name")
    public String userName = "";

    @NonNull
    @JSONField(name = "headimgurl")
    public String headImgUrl = "";

    @NonNull
    @JSONField(name = "novel_name")
    public String novelName = "";

    @NonNull
    @JSONField(name = "author")
    public String author = "";

    /**
     * The JSON key mashow_read_num maps to readNum, a long that starts at 0.
     */
    @NonNull
    @JSONField(name = "mashow_read_num")
    public long readNum = 0;

    @JSONField(name = "score")
    public float score;

    @JSONField(name = "reward")
    public int reward;

    @JSONField(name = "zan_num")
    public int zanNum;

    @NonNull
    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "user_level")
    public int userLevel;

    @NonNull
    @JSONField(name = "reply_content")
    public String replyContent = "";

    @NonNull
    @JSONField(name = "user_schema")
    public String userSchema = "";

    @NonNull
    @JSONField(name = "novel_schema")
    public String novelSchema = "";

    /**
     * Several JSON keys differ from the field names: id maps to postId, zan to liked, cai to
     * disliked and is_top to top.
     */
    @JSONField(name = "id")
    public int postId;

    @JSONField(name = "zan")
    public int liked;

    @JSONField(name = "cai")
    public int disliked;

    /**
     * Starts at -1 rather than 0, so a record whose JSON has no "type" can be told apart from one
     * with type 0.
     */
    @JSONField(name = "type")
    public int type = -1;

    @JSONField(name = "comment_schema")
    @NonNull
    public String commentSchema = "";

    /**
     * An int, while FindNotice.addTime is a long.
     */
    @JSONField(name = "add_time")
    public int addTime;

    @JSONField(name = "chapter_name")
    public String chapterName = "";

    @JSONField(name = "reply_num")
    public int replyNum;

    @JSONField(name = "novel_id")
    public int novelId;

    @JSONField(name = "cai_num")
    public int caiNum;

    @JSONField(name = "is_top")
    public int top;

    @JSONField(name = "lv_level")
    public int lvLevel;

    @JSONField(name = "tmpl_type")
    public int tmplType;

    @JSONField(name = "style")
    public int style;
}
