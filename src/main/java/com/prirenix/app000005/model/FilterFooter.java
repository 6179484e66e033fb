package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Footer row of a ranked list, one filter per period of the header.
 */
public class FilterFooter implements Serializable {
    @JSONField(name = "filters")
    public ArrayList<Filter> filters = new ArrayList<>();

    public static class Filter implements Serializable {
        @JSONField(name = "name")
        public String name = "";
    }
}
