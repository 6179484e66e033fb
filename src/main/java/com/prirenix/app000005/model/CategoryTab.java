package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A tab of a CategoryGroup. Type "classification" lists sub-categories with filter; any other type
 * is a ranked list whose filter comes from the chosen period.
 */
public class CategoryTab implements Serializable {
    @JSONField(name = "key")
    public String key = "";

    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "type")
    public String type = "";

    @JSONField(name = "filter")
    public String filter = "";

    @JSONField(name = "period_header")
    public PeriodHeader periodHeader;

    @JSONField(name = "filter_footer")
    public FilterFooter filterFooter;
}
