/*
 * A sub-category read by fastjson from its name, icon and schema keys, each defaulting to an empty
 * string.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SubCategory implements Serializable {
    @JSONField(name = "name")
    public String name = "";

    @JSONField(name = "icon")
    public String iconUrl = "";

    @JSONField(name = "schema")
    public String schema = "";
}
