/*
 * Holds one balance log entry parsed by fastjson: a numeric ctime, plus operation text, money,
 * status and id as strings that stay empty when their key is absent.
 */
package com.prirenix.app000005.personalcenter.api;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

public class BalanceLogBean {

    @JSONField(name = "ctime")
    public long ctime;
    @JSONField(name = "operate_content")
    @NonNull
    public String operateContent = "";
    @JSONField(name = "money")
    @NonNull
    public String money = "";
    @JSONField(name = "status")
    @NonNull
    public String status = "";
    @JSONField(name = "id")
    @NonNull
    public String id = "";
}
