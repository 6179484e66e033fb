/*
 * One ranking row: avatar url, user name, rank, income, a user schema and the int flag self. The
 * strings default to empty and self defaults to 0.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

public class RankEntry {
    @JSONField(name = "headimgurl")
    public String headImgUrl = "";
    @JSONField(name = "user_name")
    public String userName = "";
    @JSONField(name = "rank")
    public String rank = "";
    @JSONField(name = "income")
    public String income = "";
    @JSONField(name = "user_schema")
    public String userSchema = "";
    @JSONField(name = "self")
    public int self;
}
