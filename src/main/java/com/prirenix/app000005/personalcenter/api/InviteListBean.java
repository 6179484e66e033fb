/*
 * Maps an invite-list response whose list key holds InviteRecord entries, each with id, user name,
 * text_char, text_num and invite time as strings. The list starts empty, so a missing key yields
 * no records rather than null.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class InviteListBean {
    @JSONField(name = "list")
    public ArrayList<InviteRecord> list = new ArrayList<>();

    public static class InviteRecord{
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "user_name")
        public String userName = "";
        @JSONField(name = "text_char")
        public String textChar = "";
        @JSONField(name = "text_num")
        public String textNum = "";
        @JSONField(name = "invite_time")
        public String inviteTime = "";
    }
}
