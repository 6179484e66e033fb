/*
 * One page of replies that fastjson fills in. It holds the FindReply list, info for reply
 * reminders, share data and an id.
 */
package com.prirenix.app000005.find.bean;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.BookShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FindDiscovery implements Serializable {
    @NonNull
    @JSONField(name = "list")
    public ArrayList<FindReply> items = new ArrayList<>();

    @JSONField(name = "reply_comment_remind_info")
    public ReplyRemindInfo remindInfo = new ReplyRemindInfo();

    /**
     * Unlike the other fields, share has no default, so it stays null when the JSON has no "share"
     * object.
     */
    @JSONField(name = "share")
    public BookShareInfo share;

    @JSONField(name = "find_id")
    public String findId = "";

    /**
     * Holds only the image url of the latest user for reply reminders; it defaults to an empty
     * string.
     */
    public static class ReplyRemindInfo {
        @JSONField(name = "latest_user_imgurl")
        public String latestUserImgUrl = "";
    }

}
