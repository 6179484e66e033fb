package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 注销账号前展示的须知
 */
public class LogoffInfo {
    /**
     * 0: no phone to verify, the account can be closed at once; otherwise an SMS code to phone
     * is asked first.
     */
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "phone")
    public String phone = "";
    @JSONField(name = "rule_url")
    public String ruleUrl = "";
    @JSONField(name = "title")
    public String title = "";
    @JSONField(name = "items")
    public ArrayList<Item> items = new ArrayList<>();

    public static class Item {
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "content")
        public String content = "";
    }
}
