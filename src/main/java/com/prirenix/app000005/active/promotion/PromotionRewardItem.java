/*
 * Serializable fastjson model of one reward entry. The JSON key desc maps to the field
 * description, and every string starts empty, so absent keys leave empty strings.
 */
package com.prirenix.app000005.active.promotion;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PromotionRewardItem implements Serializable{
    @JSONField(name = "time")
    public long time;
    @JSONField(name = "text")
    public String text = "";
    @JSONField(name = "money")
    public String money = "";
    @JSONField(name = "unit")
    public String unit = "";
    @JSONField(name = "title")
    public String title = "";
    @JSONField(name = "desc")
    public String description = "";
}
