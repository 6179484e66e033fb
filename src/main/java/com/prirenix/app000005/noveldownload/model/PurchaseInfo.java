package com.prirenix.app000005.noveldownload.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 购买信息
 */
public class PurchaseInfo {
    /**
     * 是否显示付费文案
     */
    @JSONField(name = "show_pay")
    public int showPay;
    /**
     * 支付 schema url
     */
    @JSONField(name = "pay_schema")
    @NonNull
    public String payScheme = "";
    /**
     * 已购买的章数
     */
    @JSONField(name = "purchase_num")
    public int purchaseNum;
    /**
     * 余额提示文本
     */
    @JSONField(name = "remaining_sum_text")
    @NonNull
    public String remainingSumText = "";
    /**
     * 编号列表
     */
    @JSONField(name = "list")
    @NonNull
    public ArrayList<Integer> numberList = new ArrayList<>();
}
