package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the categories screen: a titled group of tabs. A group of type 4 ranks audio books.
 */
public class CategoryGroup implements Serializable {
    @JSONField(name = "key")
    public String key = "";

    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "type")
    public int type;

    @JSONField(name = "tabs")
    public ArrayList<CategoryTab> tabs = new ArrayList<>();
}
