package com.prirenix.app000005.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 推送设置：签到提醒开关和开了更新提醒的书
 */
public class PushSetObject {
    /**
     * Stays null when absent; the sign-in reminder row is then hidden.
     */
    @JSONField(name = "sign_remind_info")
    public SignRemindInfo signRemindInfo;
    @JSONField(name = "list")
    public ArrayList<PushSetListObject> list = new ArrayList<>();

    public static class SignRemindInfo {
        /**
         * 1 when the reminder is on.
         */
        @JSONField(name = "sign_remind_status")
        public int status;
        @JSONField(name = "text")
        public String subtitle = "";
    }

    public static class PushSetListObject {
        @JSONField(name = "id")
        public String id = "";
        @JSONField(name = "novel_id")
        public String novelId = "";
        @JSONField(name = "novel_name")
        public String novelName = "";
        @JSONField(name = "pic")
        public String pic = "";
        /**
         * Seconds since the epoch.
         */
        @JSONField(name = "update_time")
        public long updateTime;
        /**
         * 0 when the update reminder is off; flipped locally after the server confirms.
         */
        @JSONField(name = "status")
        public int status;
    }
}
