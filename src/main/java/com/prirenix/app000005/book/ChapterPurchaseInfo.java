/*
 * Holds one chapter of a book together with its purchase state. JSON keys fill the title, the
 * content strings, author remarks, pricing flags and pay banners. Many fields without @JSONField
 * (prices, balances, neighbour chapter numbers, login and VIP flags) carry no key name.
 * paragraphGroups, readerItems and extraItems hold objects from the speech and reader packages and
 * start empty. The two-argument constructor builds entries that come from code rather than JSON,
 * and gives kinds 1 and 9 a fixed title and order number.
 */
package com.prirenix.app000005.book;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.speech.SentenceSpan;
import com.prirenix.app000005.reader.bean.ReaderItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterPurchaseInfo implements Serializable {
    public static class NeedPayBanner {
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "schema")
        public String schema = "";
    }

    public static class NeedPayFree {
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "novel_name")
        public String novelName = "";
        @JSONField(name = "summary")
        public String summary = "";
        @JSONField(name = "schema")
        public String schema = "";
    }

    /**
     * Implements Serializable, which matters because the Serializable ChapterOrderConfig holds
     * this type in its showIcon field.
     */
    public static class ShowIconInfo implements Serializable {
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "show_timestamp")
        public long showTimestamp;

        @JSONField(name = "enable_cancel")
        public int enableCancel;
    }

    /**
     * Also used by ChapterOrderConfig.redPacket. Its id and token strings have no initializer and
     * stay null when absent.
     */
    public static class RedPacketInfo implements Serializable {
        //红包显示
        @JSONField(name = "redpacket_show")
        public int redpacketShow;
        //红包id
        @JSONField(name = "redpacket_id")
        public String redpacketId;
        @JSONField(name = "redpacket_token")
        public String redpacketToken;
    }

    public static class FirstPayInfo {
        @JSONField(name = "pay_schema")
        public String paySchema = "";
        @JSONField(name = "first_pay_pic")
        public String firstPayPic = "";
        @JSONField(name = "get_recommend")
        public String getRecommend = "";
    }

    public static class AuthorComments {
        @JSONField(name = "author_name")
        public String authorName;     //作者名字

        @JSONField(name = "comments")
        public String comments;       //作者讲的话

        public String note;
    }

    /**
     * Starts at 0; the two-argument constructor overwrites it only for kinds 1 and 9.
     */
    @JSONField(name = "order_num")
    public int orderNum = 0;          //章节号

    @JSONField(name = "title")
    public String title;

    /**
     * A list of strings taken from the content key; it has no initializer and is null when the key
     * is absent.
     */
    @JSONField(name = "content")
    public ArrayList<String> content;

    @JSONField(name = "author_comments")
    public AuthorComments authorComments;

    @JSONField(name = "share")
    public BookShareInfo share;

    @JSONField(name = "first_pay")
    public FirstPayInfo firstPay;

    @JSONField(name = "limit_free")
    public int limitFree;

    @JSONField(name = "left_seconds")
    public long leftSeconds;

    public int nextOrderNum;			//后一章节号
    public int beforeOrderNum;		//前一章节号
    public int isEntirePurchase;		//是否整本购买
    public int wholeBookPrice;		//全本价格
    public int isEnough;
    public float discount;				//折扣
    public int word_num;
    public int is_vip;					//是否是vip读者
    public int vipLevel;				//vip等级
    public int hasLogin;				//是否登陆
    public String nickname;				//用户昵称

    public int showPay;				//是否显示购买弹窗

    public int egold;					//E币数
    public int coupon;					//代金券数
    public int isShowRemind;
    public int consumptionRemind;
    public int showConsumptionRemind;
    public int paragraphCost;			//每段的价钱
    public int paragraphEgold;			//每段需要的E币

    @JSONField(name = "has_discount")
    public int hasDiscount;
    @JSONField(name = "freeadv_feed")
    public String freeadvFeed;

    @JSONField(name = "future_has_audio")
    public int futureHasAudio;              // 是否支持播放音频小说

    @JSONField(name = "update_time")
    public long updateTime;             // 变化时间戳

    @JSONField(name = "can_cache")
    public int canCache;            // 是否可以预缓存

    @JSONField(name = "server_time")
    public long serverTime;             // 服务器时间

    /**
     * Each ValuePair holds four ints. The list has no initializer and is null until assigned.
     */
    public ArrayList<ValuePair> bundles;

    @JSONField(name = "whole_book_discount_price")
    public int wholeBookDiscountPrice;  //全本折扣价格

    /**
     * needPayBanner and needPayFree start null, so a null check tells whether the response carried
     * them.
     */
    @JSONField(name = "need_pay_banner")
    public NeedPayBanner needPayBanner = null;

    @JSONField(name = "need_pay_free")
    public NeedPayFree needPayFree = null;

    public boolean pending = false;

    /**
     * Defaults to -1, so a response without pay_status can be told apart from one that sends 0.
     */
    @JSONField(name = "pay_status")
    public int payStatus = -1;

    @JSONField(name = "pay_status_text")
    public String payStatusText = "";

    /**
     * A list of lists, where each inner list is one group of SentenceSpan objects; the outer list
     * starts empty.
     */
    public ArrayList<ArrayList<SentenceSpan>> paragraphGroups = new ArrayList<>();

    @JSONField(name = "show_icon")
    public ShowIconInfo showIcon = new ShowIconInfo();

    @JSONField(name = "redpacket")
    public RedPacketInfo redPacket = new RedPacketInfo();

    @JSONField(name = "pay_descr")
    public String payDescr = "";

    public int kind;
    public ArrayList<ReaderItem> readerItems = new ArrayList<>();
    public ArrayList<ReaderItem> extraItems = new ArrayList<>();

    /**
     * Fastjson can build instances through this constructor, which leaves every field at its
     * initializer before the keys are applied.
     */
    public ChapterPurchaseInfo() {
    }

    /**
     * Stores kind, then sets title to 封面 for kind 1 or to 封底 for kind 9, and in both cases copies
     * order into orderNum. Any other kind leaves title null and orderNum 0. For example, (9, 12)
     * gives title 封底 and orderNum 12, while (3, 12) gives orderNum 0.
     */
    public ChapterPurchaseInfo(int kind, int order) {
        this.kind = kind;
        switch (kind) {
            case 1:
                title = "封面";
                orderNum = order;
                break;
            case 9:
                title = "封底";
                orderNum = order;
                break;
        }
    }
}
