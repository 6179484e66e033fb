/*
 * Serializable model filled by fastjson from the consumption_id and share keys; both fields start
 * non-null, with an empty id and a blank BookShareInfo.
 */
package com.prirenix.app000005.reward.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.BookShareInfo;

import java.io.Serializable;

public class RewardRecord implements Serializable {
    @JSONField(name = "consumption_id")
    public String consumptionId = "";

    @JSONField(name = "share")
    public BookShareInfo share = new BookShareInfo();
}
