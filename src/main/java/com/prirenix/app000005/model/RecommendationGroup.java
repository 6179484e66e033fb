/*
 * Fastjson model of one recommendation group: the reason key plus a list of items, each read from
 * its name, cover and link keys. Every field starts as an empty string or an empty list.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of recommended books with the reason shown above them.
 */
public class RecommendationGroup implements Serializable {
    @JSONField(name = "reason")
    public String reason = "";

    @JSONField(name = "list")
    public ArrayList<NovelRecChildItem> items = new ArrayList<>();

    public static class NovelRecChildItem implements Serializable {
        @JSONField(name = "name")
        public String name = "";

        @JSONField(name = "cover")
        public String cover = "";

        @JSONField(name = "link")
        public String link = "";
    }
}
