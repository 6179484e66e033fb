/*
 * Describes the app-wide configuration response and is bound by fastjson through the @JSONField
 * names. Strings start empty and nested objects start as fresh instances, so when a key is missing
 * the readers get a non-null default rather than null. Integer flags default to 0 in that case.
 * The one exception is tasks, which stays null when its key is absent, so callers must check it.
 */
package com.prirenix.app000005.common.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.active.promotion.SignNewwelfareInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公共配置
 */

public class AppConfig implements Serializable {
    @JSONField(name = "android_check_status")
    public int androidCheckStatus;  // 是否已审核通过

    @JSONField(name = "find_update_timestamp")
    public long findUpdateTimestamp;  // 发现页更新标识

    @JSONField(name = "h5_website")
    public String h5Website = "";  // 后端的内嵌页面地址

    @JSONField(name = "share_bag_request_url")
    public String shareBagRequestUrl = "";  // 领取分享奖励请求地址

    @JSONField(name = "index_page")
    public String indexPage = "";  // URL加载首页

    @JSONField(name = "show_share_money")
    public int showShareMoney;  // 是否显示用户分享赚代码

    @JSONField(name = "show_wechat_login")
    public int showWechatLogin;  // 是否显示微信登录

    /**
     * A flag like its neighbours; it is 0 when the key is missing.
     */
    @JSONField(name = "show_getdeal")
    public int showGetDeal;

    @JSONField(name = "show_update_benefits")
    public int showUpdateBenefits;  // 是否显示福利更新的小红点

    @JSONField(name = "show_recommend")
    public int showRecommend;  // 是否显示推荐功能

    /**
     * Starts as an IconSet whose two entries are already non-null.
     */
    @JSONField(name = "icons")
    public IconSet icons = new IconSet();

    @JSONField(name = "voice_packet_info")
    public VoicePacket voicePacketInfo = new VoicePacket();

    @JSONField(name = "benefits_link")
    public String benefitsLink = "";  // 福利链接

    @JSONField(name = "share_money_name")
    public String shareMoneyName = "分享赚";  // 用户分享赚代码，默认为“分享赚”

    @JSONField(name = "tuijian_schema")
    public String tuijianSchema = "";  // 推荐位Schema

    @JSONField(name = "bind_phone_info")
    public String bindPhoneInfo = "";  // 绑定手机号码跳转说明

    /**
     * Keeps 600000 when the response leaves this key out.
     */
    @JSONField(name = "lee_sent")
    public long leeSent = 600000;

    @JSONField(name = "splash_screen")
    public SplashScreen splashScreen = new SplashScreen();  // 启动页面

    @JSONField(name = "channel_pop")
    public PopupInfo channelPop = new PopupInfo();

    @JSONField(name = "index_pop")
    public IndexPop indexPop = new IndexPop();

    @JSONField(name = "sign_newwelfare_info")
    public SignNewwelfareInfo signNewwelfareInfo = new SignNewwelfareInfo();

    /**
     * Unlike the other nested objects this has no initializer, so it is null unless the response
     * carries tasks.
     */
    @JSONField(name = "tasks")
    public TaskEntry tasks;  // 发现页的任务入口

    /**
     * One configurable entry, used for both the bookshelf and the essence slots of IconSet.
     */
    public static class IconEntry implements Serializable {
        @JSONField(name = "url")
        public String url = "";

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "enable_cancel")
        public int enableCancel;

        @JSONField(name = "schema")
        public String schema = "";
    }

    /**
     * Bound to the tasks key, with all three strings defaulting to empty.
     */
    public static class TaskEntry implements Serializable {
        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "url")
        public String url = "";

        @JSONField(name = "icon_url")
        public String iconUrl = "";
    }

    /**
     * Groups the two IconEntry slots, each one pre-built so missing keys still leave a usable
     * entry.
     */
    public static class IconSet implements Serializable {
        @JSONField(name = "bookshelf")
        public IconEntry bookshelf = new IconEntry();

        @JSONField(name = "essence")
        public IconEntry essence = new IconEntry();
    }

    /**
     * Holds three string values bound to their keys, each empty when absent.
     */
    public static class VoicePacket implements Serializable {
        @JSONField(name = "sv")
        public String sv = "";

        @JSONField(name = "so_url")
        public String soUrl = "";

        @JSONField(name = "data_url")
        public String dataUrl = "";
    }

    /**
     * The popup content shared by channelPop and inherited by IndexPop, with every text defaulting
     * to empty.
     */
    public static class PopupInfo implements Serializable {
        @JSONField(name = "summary")
        public String summary = "";

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "btn_text")
        public String btnText = "";

        @JSONField(name = "schema")
        public String schema = "";
    }

    /**
     * Adds ctime and an integer type to the popup fields; type stays 0 when the key is missing.
     */
    public static class IndexPop extends  PopupInfo {
        @JSONField(name = "ctime")
        public String ctime = "";

        @JSONField(name = "type")
        public int type = 0;
    }

    /**
     * One element of the splash list; the numeric fields default to 0 and the strings to empty.
     */
    public static class SplashItem implements Serializable {
        @JSONField(name = "start_time")
        public int startTime;

        @JSONField(name = "end_time")
        public int endTime;

        @JSONField(name = "pic_url")
        public String picUrl = "";

        @JSONField(name = "pic_size")
        public int picSize;

        @JSONField(name = "schema")
        public String schema = "";  // 链接地址

        @JSONField(name = "splash_screen_id")
        public String splashScreenId = "";
    }

    /**
     * duration falls back to 3 and the list starts empty, so iterating it never meets null even
     * with no splash data.
     */
    public static class SplashScreen implements Serializable {
        @JSONField(name = "duration")
        public int duration = 3;  // 显示时长，单位为秒

        @JSONField(name = "list")
        public ArrayList<SplashItem> list = new ArrayList<SplashItem>();
    }
}
