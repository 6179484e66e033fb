/*
 * Holds the user profile returned by the user-info request. fastjson maps the JSON into it through
 * the JSONField names, and SessionManager also Java-serializes it into preferences, which is why
 * it implements Serializable. Unset strings default to "" or "0.00", so screens that read a
 * missing field get an empty value or a formatted zero rather than null.
 */
package com.prirenix.app000005.account.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.active.promotion.PromotionRewardItem;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {
    @JSONField(name = "userid")
    public String userId = "";           // 用户ID
    @JSONField(name = "nickname")
    public String nickname = "";         // 用户昵称
    @JSONField(name = "headimgurl")
    public String headImgUrl = "";       // 用户头像
    @JSONField(name = "phone")
    public String phone = "";            // 用户手机
    /**
     * SessionManager stores this value as the "choose_sex" preference string.
     */
    @JSONField(name = "sex")
    public int sex = 0;                  // 用户性别
    @JSONField(name = "birthday")
    public long birthday = 0;            // 用户生日
    @JSONField(name = "expire_time")
    public long expireTime = 0;          // VIP到期时间
    @JSONField(name = "province")
    public String province = "";         // 所在省份
    @JSONField(name = "city")
    public String city = "";             // 所在城市
    /**
     * Amounts are strings with a "0.00" default, so a field missing from the JSON still shows a
     * formatted zero.
     */
    @JSONField(name = "today_share_coupon")
    public String todayShareCoupon = "0.00"; // 今日分享元宝
    @JSONField(name = "share_coupon")
    public String shareCoupon = "0.00";  // 分享元宝
    @JSONField(name = "today_earnings")
    public String todayEarnings = "0.00"; // 今日收入
    @JSONField(name = "total_earnings")
    public String totalEarnings = "0.00";// 总收入
    @JSONField(name = "unit")
    public String unit = "";             // 货币单位
    @JSONField(name = "earnings_unit")
    public String earningsUnit = "";     // 收益货币单位
    @JSONField(name = "will_expire")
    public int willExpire = 0;           // 是否即将过期
    @JSONField(name = "expire_schema")
    public String expireSchema = "";     // 过期提示的跳转链接
    /**
     * Fields without an initializer take Java's default of 0 when the JSON omits them.
     */
    @JSONField(name = "is_free_user")
    public int isFreeUser; // 是否免费用户
    @JSONField(name = "coupon")
    public int coupon; // 元宝
    @JSONField(name = "lv_level")
    public int lvLevel; // 等级
    @JSONField(name = "is_author")
    public int isAuthor = 0;                     // 是否是作家
    @JSONField(name = "egold")
    public int egold; // 余额

    @JSONField(name = "is_month_user")
    public int isMonthUser;// 是否是月VIP用户
    @JSONField(name = "is_year_user")
    public int isYearUser;// 是否是年VIP用户
    @JSONField(name = "vip_level")
    public int vipLevel; // VIP等级
    @JSONField(name = "bind_phone")
    public int bindPhone; // 是否绑定手机号
    @JSONField(name = "is_expire")
    public int isExpire; // VIP是否过期

    @JSONField(name = "author_introduce")
    public String authorIntroduce = "";
    @JSONField(name = "author_count_words")
    public String authorCountWords = "";
    @JSONField(name = "author_novel_type")
    public String authorNovelType = "";
    @JSONField(name = "author_fans_hot")
    public String authorFansHot = "";
    @JSONField(name = "background_img")
    public String backgroundImg = "";

    /**
     * SessionManager shows this item's dialog when its time is newer than the stored
     * LoginRedPacketObjectTime and passes it in a Bundle through putSerializable, so its type has
     * to be Serializable.
     */
    @JSONField(name = "index_gift_pop")
    public PromotionRewardItem indexGiftPop;
}
