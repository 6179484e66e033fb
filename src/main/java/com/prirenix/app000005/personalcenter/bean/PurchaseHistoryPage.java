/*
 * Reads one purchase history page, storing its fields under different names than
 * PurchaseHistoryObject uses.
 */
package com.prirenix.app000005.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 消费记录一页，与PurchaseHistoryObject读同一个接口
 */
public class PurchaseHistoryPage {
    @JSONField(name = "list")
    public ArrayList<PurchaseHistoryItem> items = new ArrayList<>();

    /**
     * Keys are mapped to new names: icon to picUrl, novel_name to title, title to detail, text_num
     * to money and text_char to moneyChar.
     */
    public static class PurchaseHistoryItem {
        @JSONField(name = "id")
        public long id;
        @JSONField(name = "icon")
        public String picUrl = "";
        @JSONField(name = "novel_name")
        public String title = "";
        @JSONField(name = "title")
        public String detail = "";
        @JSONField(name = "text_num")
        public String money = "";
        @JSONField(name = "text_char")
        public String moneyChar = "";
        /**
         * Seconds since the epoch.
         */
        @JSONField(name = "add_time")
        public long time;
    }
}
