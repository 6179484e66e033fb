/*
 * Serializable paged list of book records, together with filter data. next_page is an int read as
 * is. The filter types reuse FinancialRecordObject's FilterList and SortItem.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class PagedList implements Serializable {
    /**
     * No default, so list is null when the "list" key is missing.
     */
    @JSONField(name = "list")
    public ArrayList<BookRecord> list;
    @JSONField(name = "next_page")
    public int nextPage;
    /**
     * Defaults to a new FinancialRecordObject.FilterList, so it is non-null even without a
     * "filter_list" key.
     */
    @JSONField(name = "filter_list")
    public FinancialRecordObject.FilterList filterList = new FinancialRecordObject.FilterList();

    /**
     * One purchase or reading entry. Ids are long and egold is a string. text_num, text_char and
     * text_time default to "", while the other strings default to null.
     */
    public static class BookRecord implements Serializable {
        @JSONField(name = "icon")
        public String icon;
        @JSONField(name = "id")
        public long id;
        @JSONField(name = "novel_name")
        public String novelName;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "novel_id")
        public long novelId;
        @JSONField(name = "paragraph_id")
        public long paragraphId;
        @JSONField(name = "egold")
        public String egold;
        @JSONField(name = "pic")
        public String pic;
        @JSONField(name = "add_time")
        public long addTime;
        @JSONField(name = "text_num")
        public String textNum = "";
        @JSONField(name = "text_char")
        public String textChar = "";
        @JSONField(name = "text_time")
        public String textTime ="";
    }

    /**
     * A name and value pair, both starting empty.
     */
    public static class FilterOption implements Serializable {
        @JSONField(name = "name")
        public String name = "";
        @JSONField(name = "value")
        public String value = "";
    }

    /**
     * Holds a list of SortItem and the selected SortItem. Both start as non-null objects.
     */
    public static class FilterGroup implements Serializable {
        @JSONField(name = "list")
        public ArrayList<FinancialRecordObject.SortItem> list = new ArrayList<>();
        @JSONField(name = "select")
        public FinancialRecordObject.SortItem select = new FinancialRecordObject.SortItem();
    }
}
