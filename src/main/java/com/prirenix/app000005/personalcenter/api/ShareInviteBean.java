/*
 * Maps a share-and-invite summary from JSON. It holds coupon totals for overall, today and week,
 * ranks, unit, the rule_schema string, area and percent text, a count of new invite logs, and a
 * list of ShareNovelBean entries. Each novel entry carries a picture, name, summary, a double
 * income and an optional nested ShareInfo with url, picture, title and description.
 */
package com.prirenix.app000005.personalcenter.api;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ShareInviteBean {

    /**
     * The coupon amounts default to "0" rather than empty, so a missing key still reads as zero.
     */
    @JSONField(name = "share_coupon")
    public String shareCoupon = "0";
    @JSONField(name = "unit")
    public String unit = "";
    @JSONField(name = "rule_schema")
    public String ruleSchema = "";
    @JSONField(name = "today_share_coupon")
    public String todayShareCoupon = "0";
    @JSONField(name = "week_share_coupon")
    public String weekShareCoupon = "0";
    @JSONField(name = "today_rank")
    public String todayRank = "";
    @JSONField(name = "week_rank")
    public String weekRank = "";
    @JSONField(name = "area")
    @NonNull
    public String area = "";
    @JSONField(name = "percent")
    @NonNull
    public String percent = "";
    @JSONField(name = "new_invite_log")
    public int newInviteLog;
    @JSONField(name = "share_novel_info")
    @NonNull
    public ArrayList<ShareNovelBean> shareNovelInfo = new ArrayList<>();

    public static class ShareNovelBean {

        @JSONField(name = "pic")
        @NonNull
        public String pic = "";
        @JSONField(name = "novel_name")
        @NonNull
        public String novelName = "";
        @JSONField(name = "summary")
        @NonNull
        public String summary = "";
        @JSONField(name = "income")
        public double income;
        /**
         * Unlike the other fields, share stays null when the key is absent, so callers must check
         * it before use.
         */
        @JSONField(name = "share")
        public ShareInfo share = null;
    }

    public static class ShareInfo{
        @JSONField(name = "url")
        @NonNull
        public String url = "";
        @JSONField(name = "pic")
        @NonNull
        public String pic = "";
        @JSONField(name = "title")
        @NonNull
        public String title = "";
        @JSONField(name = "desc")
        @NonNull
        public String desc = "";
    }
}
