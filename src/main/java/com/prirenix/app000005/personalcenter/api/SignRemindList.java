/*
 * Sign reminder status plus a list of novel entries.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class SignRemindList {

    /**
     * signRemindInfo has no default and is null when absent. By contrast, list starts empty.
     */
    @JSONField(name = "sign_remind_info")
    public SignRemindInfo signRemindInfo;

    @JSONField(name = "list")
    public ArrayList<SignRemindItem> list = new ArrayList<>();

    public static class SignRemindInfo {

        /**
         * Read from sign_remind_status and 0 when absent.
         */
        @JSONField(name = "sign_remind_status")
        public int status = 0;

        @JSONField(name = "text")
        public String text = "";
    }

    public static class SignRemindItem {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "novel_id")
        public String novelId;
        @JSONField(name = "novel_name")
        public String novelName;
        @JSONField(name = "pic")
        public String pic;
        /**
         * updateTime is a long, and every string in this item defaults to null.
         */
        @JSONField(name = "update_time")
        public long updateTime;
        @JSONField(name = "status")
        public int status;
    }
}
