/*
 * Holds one coin record as parsed by fastjson: an event text, a money string and a numeric ctime.
 * Both strings default to empty.
 */
package com.prirenix.app000005.personalcenter.api;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class CoinRecord {
    @JSONField(name = "event")
    @NonNull
    public String event = "";
    @JSONField(name = "money")
    @NonNull
    public String money = "";
    @JSONField(name = "ctime")
    public long ctime;
}
