/*
 * Binds the home-page configuration response through fastjson @JSONField names: the bottom icons,
 * the search text, the red dots and the share-ad settings. Lists start empty and nested objects
 * start pre-built, so when a key is absent the readers still get non-null values.
 */
package com.prirenix.app000005.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页配置请求实体
 */

public class HomeConfig implements Serializable {
    @JSONField(name = "bottom_icon_info")
    public ArrayList<BottomIcon> bottomIconInfo = new ArrayList<>();

    @JSONField(name = "channel_search")
    public SearchConfig channelSearch = new SearchConfig();

    @JSONField(name = "reddots")
    public ArrayList<RedDot> reddots = new ArrayList<>();

    @JSONField(name = "share_ads") // 分享图标配置
    public ShareAds shareAds = new ShareAds();

    /**
     * An entry of bottom_icon_info; HomeTagHolder and the rest of the app pass lists of these
     * around.
     */
    public static class BottomIcon {
        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "timestamp")
        public long timestamp;

        @JSONField(name = "text")
        public String text = "";
    }

    public static class SearchConfig {
        @JSONField(name = "text")
        public String text = "";
    }

    /**
     * Per-id counter data, with showNum and timestamp both 0 when absent.
     */
    public static class RedDot implements Serializable {
        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "show_num")
        public int showNum;

        @JSONField(name = "timestamp")
        public long timestamp;
    }

    /**
     * pic and link default to empty strings and the integers to 0.
     */
    public static class ShareAds implements Serializable {

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "link")
        public String link = "";

        @JSONField(name = "w")
        public int w;

        @JSONField(name = "h")
        public int h;
    }
}
