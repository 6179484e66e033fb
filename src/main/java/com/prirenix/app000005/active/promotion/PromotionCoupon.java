/*
 * Plain holder that fastjson fills from a JSON object, mapping its three integer keys onto public
 * fields.
 */
package com.prirenix.app000005.active.promotion;

import com.alibaba.fastjson.annotation.JSONField;

public class PromotionCoupon {
    @JSONField(name = "add_coupon")
    public int addCoupon;
    @JSONField(name = "coupon")
    public int coupon;
    @JSONField(name = "egold")
    public int egold;
}
