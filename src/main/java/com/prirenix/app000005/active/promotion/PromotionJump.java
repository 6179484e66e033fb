/*
 * Fastjson model of a jump target with money and link strings. isJump defaults to 1, so a response
 * without is_jump reads as 1, not 0.
 */
package com.prirenix.app000005.active.promotion;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class PromotionJump {
    @JSONField(name = "is_jump")
    public int isJump = 1;
    @JSONField(name = "money")
    @NonNull
    public String money = "";
    @JSONField(name = "link")
    @NonNull
    public String link = "";
}
