package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 账户流水（充值记录）一页，以及记录页共用的筛选项
 */
public class FinancialRecordObject implements Serializable {
    @JSONField(name = "list")
    public ArrayList<BalanceLogBean> list = new ArrayList<>();

    /**
     * The filter choices and the one the server applied.
     */
    public static class FilterList implements Serializable {
        @JSONField(name = "list")
        public ArrayList<SortItem> list = new ArrayList<>();
        @JSONField(name = "select")
        public SortItem select = new SortItem();
    }

    /**
     * name is shown; value is sent back as the filter key.
     */
    public static class SortItem implements Serializable {
        @JSONField(name = "name")
        public String name = "";
        @JSONField(name = "value")
        public String value = "";
    }
}
