/*
 * Holds the download settings read from JSON. Fastjson maps each public field to the key named in
 * its @JSONField annotation. The int fields default to 0 when a key is absent. The String and list
 * fields start out empty, so an instance built without those keys holds empty values instead of
 * null.
 */
package com.prirenix.app000005.noveldownload.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * A plain field holder with no behavior. Readers use the fields directly. Whether payment text is
 * shown, the default chapter count, the allowed download types and the payment link all come from
 * one response.
 */
public class DownloadConfigInfo {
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
     * 默认下载章节数
     */
    @JSONField(name = "download_default_num")
    public int defaultDownloadNum;
    /**
     * 下载类型列表
     */
    @JSONField(name = "download_type_list")
    @NonNull
    public ArrayList<Integer> downloadTypeList = new ArrayList<>();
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
     * 余额提示文本
     */
    @JSONField(name = "remaining_sum_text")
    @NonNull
    public String remainingSumText = "";
    /**
     * 计费规则文本
     */
    @JSONField(name = "regulation_text")
    @NonNull
    public String regulationText = "";
    /**
     * 支付 schema url
     */
    @JSONField(name = "pay_schema")
    @NonNull
    public String payScheme = "";
}
