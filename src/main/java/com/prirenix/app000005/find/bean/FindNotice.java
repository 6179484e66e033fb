/*
 * One notice parsed from JSON. It holds a book picture, the text, the schemas for the comment and
 * the user, the user's name, a role and an add time.
 */
package com.prirenix.app000005.find.bean;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FindNotice implements Serializable {
    @NonNull
    @JSONField(name = "novel_pic")
    public String novelPic = "";

    @NonNull
    @JSONField(name = "content")
    public String content = "";

    @NonNull
    @JSONField(name = "comment_schema")
    public String commentSchema = "";

    @NonNull
    @JSONField(name = "user_name")
    public String userName = "";

    @NonNull
    @JSONField(name = "user_schema")
    public String userSchema = "";

    @JSONField(name = "role")
    public String role = "";

    /**
     * A long, unlike FindReply.addTime, which is an int; it is 0 when absent.
     */
    @JSONField(name = "add_time")
    public long addTime;

}
