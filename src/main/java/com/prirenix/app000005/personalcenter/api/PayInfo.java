/*
 * Recharge page data: a text, the price options and the payment methods, all Serializable. Only
 * PriceItem.schema has a default, so text, priceList, payMethods and the other strings are null
 * when their keys are missing.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class PayInfo implements Serializable {
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "price_list")
    public ArrayList<PriceItem> priceList;
    @JSONField(name = "pay_method")
    public ArrayList<PayMethod> payMethods;

    public static class PriceItem implements Serializable {
        @JSONField(name = "id")
        public long id;
        /**
         * money and egold are read as long, and lottery as int.
         */
        @JSONField(name = "money")
        public long money;
        @JSONField(name = "egold")
        public long egold;
        @JSONField(name = "lottery")
        public int lottery;
        @JSONField(name = "text")
        public String text;
        @JSONField(name = "schema")
        public String schema = "";
    }

    public static class PayMethod implements Serializable {
        /**
         * type is an int that identifies the method, and name is its label.
         */
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "name")
        public String name;
    }
}
