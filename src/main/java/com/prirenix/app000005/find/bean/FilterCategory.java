/*
 * Describes a filter tree that fastjson fills in. A category has a name, a key and a list of
 * choices. Each choice can carry a sub-group with its own name, key and options. Every string and
 * list starts non-null, so a JSON object that omits a key still leaves a usable empty value.
 */
package com.prirenix.app000005.find.bean;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class FilterCategory {

    public static class FilterChoice {
        @JSONField(name = "id")
        public String id = "";

        @NonNull
        @JSONField(name = "name")
        public String name = "";

        @Nullable
        @JSONField(name = "tag_info")
        public FilterSubGroup tagInfo = new FilterSubGroup();
    }

    public static class FilterSubGroup {
        @NonNull
        @JSONField(name = "name")
        public String name = "";

        @NonNull
        @JSONField(name = "key")
        public String key = "";

        @NonNull
        @JSONField(name = "values")
        public ArrayList<FilterSubOption> values = new ArrayList<>();

        // 无 JSON 映射的字段
        public int order;
    }

    public static class FilterSubOption {
        @JSONField(name = "id")
        public String id = "";

        @NonNull
        @JSONField(name = "name")
        public String name = "";
    }

    @NonNull
    @JSONField(name = "name")
    public String name = "";

    @NonNull
    @JSONField(name = "key")
    public String key = "";

    @NonNull
    @JSONField(name = "values")
    public ArrayList<FilterChoice> values = new ArrayList<>();

    // 无 JSON 映射的字段
    public int sortOrder;
}
