package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Header row of a ranked list, with the periods it can be switched between.
 */
public class PeriodHeader implements Serializable {
    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "periods")
    public ArrayList<Period> periods = new ArrayList<>();

    public static class Period implements Serializable {
        @JSONField(name = "filter")
        public String filter = "";
    }
}
