/*
 * Maps the share-to-earn home answer: total, today's and this week's income, rankings, area, the
 * rule link, an unseen-invites flag and the books shared. Income amounts arrive as strings and
 * default to "0", so a missing amount still shows a number.
 */
package com.prirenix.app000005.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.BookShareInfo;

import java.util.ArrayList;

/**
 * 分享赚钱首页：收益、排名和分享过的书
 */
public class ShareInComeBean {
    /**
     * Filled from share_coupon; like the today and week amounts, it is kept as text.
     */
    @JSONField(name = "share_coupon")
    public String shareIncome = "0";
    @JSONField(name = "unit")
    public String unit = "";
    /**
     * HTML markup, e.g. how far the user is ahead of others.
     */
    @JSONField(name = "percent")
    public String excess = "";
    @JSONField(name = "today_share_coupon")
    public String nowIncome = "0";
    @JSONField(name = "week_share_coupon")
    public String weekIncome = "0";
    @JSONField(name = "today_rank")
    public String nowAreaRanking = "";
    @JSONField(name = "week_rank")
    public String weekAreaRanking = "";
    @JSONField(name = "area")
    public String area = "";
    @JSONField(name = "rule_schema")
    public String ruleUrl = "";
    /**
     * 1 when there are invite records not seen yet.
     */
    @JSONField(name = "new_invite_log")
    public int redInvite;
    /**
     * Starts empty, so a missing key yields an empty book list.
     */
    @JSONField(name = "share_novel_info")
    public ArrayList<ShareNovelInfo> shareNovelInfo = new ArrayList<>();

    public static class ShareNovelInfo {
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "novel_name")
        public String novelName = "";
        @JSONField(name = "summary")
        public String summary = "";
        /**
         * A double, unlike the string income fields above; it stays 0 when absent.
         */
        @JSONField(name = "income")
        public double income;
        /**
         * Null when the book cannot be shared.
         */
        @JSONField(name = "share")
        public BookShareInfo share;
    }
}
