/*
 * Maps one page of the purchase history: its entries, the next page marker and the filter choices
 * shared with the financial records. Nested parts start as empty objects or lists, so missing keys
 * leave empty values rather than nulls.
 */
package com.prirenix.app000005.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.personalcenter.api.FinancialRecordObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消费记录（以及收支明细）一页
 */
public class PurchaseHistoryObject implements Serializable {
    @JSONField(name = "list")
    public ArrayList<PurchaseHistoryItem> list = new ArrayList<>();
    /**
     * The next page number from next_page; it stays 0 when the key is missing.
     */
    @JSONField(name = "next_page")
    public int nextPage;
    @JSONField(name = "filter_list")
    public FinancialRecordObject.FilterList filter_list = new FinancialRecordObject.FilterList();

    public static class PurchaseHistoryItem implements Serializable {
        /**
         * The paging cursor: the next page starts after the last item's id.
         */
        @JSONField(name = "id")
        public long id;
        @JSONField(name = "icon")
        public String icon = "";
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "novel_name")
        public String novelName = "";
        @JSONField(name = "title")
        public String title = "";
        /**
         * Amount and its label, both HTML markup.
         */
        @JSONField(name = "text_num")
        public String textNum = "";
        @JSONField(name = "text_char")
        public String textChar = "";
        /**
         * Ready-made time text, kept alongside the raw addTime below.
         */
        @JSONField(name = "text_time")
        public String text_time = "";
        /**
         * Seconds since the epoch.
         */
        @JSONField(name = "add_time")
        public long addTime;
    }
}
