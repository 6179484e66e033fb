package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 登录接口返回的数据，以及登录后弹出的阅读计划
 */
public class PersonalScheduleModel {

    public static class LoginResult {
        @JSONField(name = "session")
        public String session = "";
        @JSONField(name = "uid")
        public String uid = "";
        /**
         * Stays null when the answer has no "read_schedule"; the guide is then not shown.
         */
        @JSONField(name = "read_schedule")
        public ScheduleItem readSchedule;
    }

    public static class ScheduleItem {
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "content")
        public String content = "";
        @JSONField(name = "mobile_url")
        public String mobileUrl = "";
    }
}
