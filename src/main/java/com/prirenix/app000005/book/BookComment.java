/*
 * Serializable fastjson model of one comment on a novel, keyed by the names in each @JSONField. A
 * comment can hold its own replies as a nested list of BookComment under replys, and the novel it
 * belongs to as a BookInfo under novel_info. One parse can therefore yield a tree of comments.
 */
package com.prirenix.app000005.book;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class BookComment implements Serializable{
    @JSONField(name = "comment_schema")
    public String commentSchema = "";
    @JSONField(name = "novel_id")
    public String novelId = "";
    @JSONField(name = "id")
    public String commentId = "";
    @JSONField(name = "content")
    public String content = "";
    @JSONField(name = "last_reply_time")
    public String lastReplyTime = "";
    @JSONField(name = "user_schema")
    public String userSchema = "";
    /**
     * Unlike the strings above, parentCid, userId, userName, headImgUrl, timeStr and replyUserName
     * have no initializer, so each stays null when its key is absent.
     */
    @JSONField(name = "parent_cid")
    public String parentCid;
    @JSONField(name = "userid")
    public String userId;
    @JSONField(name = "user_name")
    public String userName;
    @JSONField(name = "headimgurl")
    public String headImgUrl;

    @JSONField(name = "score")
    public float score;
    @JSONField(name = "time_str")
    public String timeStr;
    @JSONField(name = "add_time")
    public long addTime;
    @JSONField(name = "zan")
    public int zan;
    @JSONField(name = "zan_num")
    public int zanNum;
    @JSONField(name = "cai")
    public int cai;
    @JSONField(name = "cai_num")
    public int caiNum;

    /**
     * isNovelAuthor and isAuthor start at 0 explicitly, which is the same value an int gets
     * without an initializer.
     */
    @JSONField(name = "is_novel_author")
    public int isNovelAuthor = 0;
    @JSONField(name = "is_author")
    public int isAuthor = 0;

    @JSONField(name = "reply_num")
    public int replyNum;
    @JSONField(name = "reply_user_name")
    public String replyUserName;

    @JSONField(name = "is_top")
    public int isTop;   //是否置顶

    @JSONField(name = "is_essence")
    public int isEssence;   //是否精华

    @JSONField(name = "user_level")
    public int userLevel;        //用户级别

    @JSONField(name = "reward")
    public int reward;

    /**
     * The JSON key is spelled replys. This list has no initializer and is null when the key is
     * absent, so check it before iterating.
     */
    @JSONField(name = "replys")
    public ArrayList<BookComment> replies;

    @JSONField(name = "role")
    public int role; //用户角色

    @JSONField(name = "lv_level")
    public int lvLevel;        //用户等级

    /**
     * BookInfo in turn holds hot_comments as a list of BookComment, so the two types can nest each
     * other in either direction.
     */
    @JSONField(name = "novel_info")
    public BookInfo novelInfo;    //小说信息
}
