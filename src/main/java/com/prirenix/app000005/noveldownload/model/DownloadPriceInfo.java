/*
 * Holds the price details for one download choice, filled by fastjson from the JSON keys named in
 * @JSONField. The counts are ints that default to 0. Both costs are kept as strings and are passed
 * on as text, not computed.
 */
package com.prirenix.app000005.noveldownload.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The payment link is read from the key "schema", not "pay_schema" as in DownloadConfigInfo. Code
 * that moves between the two types must use payScheme on one and schema on the other. Every String
 * field starts as an empty string.
 */
public class DownloadPriceInfo {
    /**
     * 是否显示付费文案
     */
    @JSONField(name = "show_pay")
    public int showPay;
    /**
     * 下载段落数
     */
    @JSONField(name = "download_paragraph_cnt")
    public int downloadParagraphCnt;
    /**
     * 需付费的下载段落数
     */
    @JSONField(name = "download_paragraph_pay_cnt")
    public int downloadParagraphPayCnt;
    /**
     * 用户等级
     */
    @JSONField(name = "user_level")
    @NonNull
    public String userLevel = "";
    /**
     * 折扣提示文案
     */
    @JSONField(name = "discount_text")
    @NonNull
    public String discountText = "";
    /**
     * 折扣价
     */
    @JSONField(name = "discount_cnt_cost")
    public String discountCntCost = "";
    /**
     * 原价
     */
    @JSONField(name = "origin_cnt_cost")
    public String originCntCost = "";
    /**
     * 下载段落文本
     */
    @JSONField(name = "download_paragraph_text")
    @NonNull
    public String downloadParagraphText = "";
    /**
     * 余额提示文本
     */
    @JSONField(name = "remaining_sum_text")
    @NonNull
    public String remainingSumText = "";
    /**
     * 支付 schema url
     */
    @JSONField(name = "schema")
    @NonNull
    public String schema = "";
}
