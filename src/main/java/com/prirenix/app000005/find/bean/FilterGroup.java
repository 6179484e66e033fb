/*
 * A flat, fastjson-mapped filter group: a name, a key and a list of id/name options, with strings
 * and the list defaulting to empty.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class FilterGroup {

    @JSONField(name = "name")
    public String name = "";

    @JSONField(name = "key")
    public String key = "";

    /**
     * The JSON key is "values", but the Java field is named options.
     */
    @JSONField(name = "values")
    public ArrayList<FilterOption> options = new ArrayList<>();

    // 无 JSON 映射的字段
    public int sortOrder;

    public static class FilterOption {
        @JSONField(name = "name")
        public String name = "";
        @JSONField(name = "id")
        public String id = "";
    }
}
