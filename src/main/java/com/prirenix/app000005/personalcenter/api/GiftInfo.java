/*
 * Serializable holder of gift data: a link, a money string and active reading days. All three are
 * strings that default to empty.
 */
package com.prirenix.app000005.personalcenter.api;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GiftInfo implements Serializable {
    @JSONField(name = "get_more_gift_link")
    @NonNull
    public String getMoreGiftLink = "";

    /**
     * money is kept as a string, so any arithmetic needs parsing first.
     */
    @JSONField(name = "money")
    @NonNull
    public String money = "";

    /**
     * 活跃阅读天数
     */
    @JSONField(name = "ac_read_days")
    @NonNull
    public String acReadDays = "";
}
