/*
 * Serializable fastjson model of per-chapter configuration: neighbouring chapter numbers and their
 * update times, server time, cache and reminder flags, and optional pop-up, banner and
 * recommendation blocks. Nested static classes describe those blocks: DailyPop holds two
 * ButtonInfo entries and a RuleInfo, FreePop holds a list of RedPacketInfo, and BookBuyPop holds
 * one BookBuyButton. Icon and red packet data reuse ChapterPurchaseInfo.ShowIconInfo and
 * ChapterPurchaseInfo.RedPacketInfo rather than the local RedPacketInfo. The optional blocks start
 * null, so a null check tells whether the response carried them, while showIcon, redPacket and
 * share start as empty objects.
 */
package com.prirenix.app000005.book;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterOrderConfig implements Serializable {
    public static class RecommendInfo {
        @JSONField(name = "recommend_schema")
        public String recommendSchema = "";
        @JSONField(name = "recommend_type")
        public String recommendType = "";
    }

    public static class ButtonInfo implements Serializable {
        @JSONField(name = "btn")
        public String btn = "";
        @JSONField(name = "schema")
        public String schema = "";
    }

    public static class RuleInfo implements Serializable {
        @JSONField(name = "name")
        public String name = "";
        @JSONField(name = "detail")
        public String detail = "";
    }

    public static class DailyPop implements Serializable {
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "content")
        public String content = "";
        /**
         * w_pay and a_pay map to two separate buttons of the same ButtonInfo type, and each is
         * created empty.
         */
        @JSONField(name = "w_pay")
        public ButtonInfo wPay = new ButtonInfo();
        @JSONField(name = "a_pay")
        public ButtonInfo aPay = new ButtonInfo();
        @JSONField(name = "rule")
        public RuleInfo rule = new RuleInfo();
    }

    public static class FreePop implements Serializable {
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "content")
        public String content = "";
        @JSONField(name = "list")
        public ArrayList<RedPacketInfo> list = new ArrayList<>();
    }

    public static class BookBuyPop implements Serializable {
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "egold")
        public String egold = "";
        /**
         * The key origin_prize maps to originPrize. Both egold and this price are strings, not
         * numbers.
         */
        @JSONField(name = "origin_prize")
        public String originPrize = "";

        public static class BookBuyButton implements Serializable {
            @JSONField(name = "name")
            public String name = "";
            @JSONField(name = "schema")
            public String schema = "";
        }

        @JSONField(name = "content")
        public String content = "";
        @JSONField(name = "btn")
        public BookBuyButton btn = new BookBuyButton();
    }

    @JSONField(name = "order_num_utime")
    public long orderNumUtime;

    @JSONField(name= "can_download_listen_autoread")
    public int canDownloadListenAutoread = 0;

    /**
     * This RedPacketInfo differs from ChapterPurchaseInfo.RedPacketInfo because it carries
     * picture, name, schema and button text. Within this class, FreePop.list uses it, while the
     * redPacket field uses the ChapterPurchaseInfo variant.
     */
    public static class RedPacketInfo implements Serializable {
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "name")
        public String name = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "btn_name")
        public String btnName = "";
    }

    /**
     * nextOrderNum and beforeOrderNum come from next_order_num and before_order_num, and each is
     * paired with a long update time below.
     */
    @JSONField(name = "next_order_num")
    public
    int nextOrderNum;
    @JSONField(name = "show_newtask_comment")
    public
    int showNewtaskComment;
    @JSONField(name = "before_order_num")
    public int beforeOrderNum;
    @JSONField(name = "before_order_num_utime")
    public long beforeOrderNumUtime;
    @JSONField(name = "next_order_num_utime")
    public long nextOrderNumUtime;

    @JSONField(name = "clear_cache")
    public
    int clearCache;
    @JSONField(name = "consumption_remind")
    public
    int consumptionRemind;
    @JSONField(name = "server_time")
    public long serverTime;

    @JSONField(name = "show_icon")
    public ChapterPurchaseInfo.ShowIconInfo showIcon = new ChapterPurchaseInfo.ShowIconInfo();

    /**
     * Uses the ChapterPurchaseInfo variant, which carries redpacket_show, redpacket_id and
     * redpacket_token.
     */
    @JSONField(name = "redpacket")
    public ChapterPurchaseInfo.RedPacketInfo redPacket = new ChapterPurchaseInfo.RedPacketInfo();

    @JSONField(name = "share")
    public BookShareInfo share = new BookShareInfo();

    @JSONField(name = "read_residue")
    public String readResidue = "";

    /**
     * Null unless the JSON has daily_pop, so check for null before reading it; the same holds for
     * bookBuyPop, recommend, freeadvBanner and freePop.
     */
    @JSONField(name = "daily_pop")
    public DailyPop dailyPop = null;

    @JSONField(name = "book_buy_pop")
    public BookBuyPop bookBuyPop = null;

    @JSONField(name = "recommend")
    public RecommendInfo recommend = null;

    /**
     * freeadvBanner is the only string field in this class that starts null rather than empty.
     */
    @JSONField(name = "freeadv_banner")
    public String freeadvBanner = null;

    @JSONField(name = "free_pop")
    public FreePop freePop = null;

}
