package com.prirenix.app000005.essence;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.BookInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel of the essence pager (id, name and type), and a section of a channel's list, whose
 * template picks the row layout. Each template reads only its own fields.
 */
public class ChannelSection implements Serializable {
    @JSONField(name = "id")
    public String id = "";

    @JSONField(name = "name")
    public String name = "";

    /**
     * Channel type; "shuku" and "top" pages are the library and the rankings.
     */
    @JSONField(name = "type")
    public String type = "";

    @JSONField(name = "template")
    public String template = "";

    @JSONField(name = "template_name")
    public String templateName = "";

    /**
     * Section type, reported with clicks.
     */
    @JSONField(name = "section_type")
    public String sectionType = "";

    /**
     * Set by the list adapter to the name of the channel showing this section.
     */
    public String channelType;

    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "list")
    public ArrayList<BookInfo> novels = new ArrayList<>();

    @JSONField(name = "banners")
    public ArrayList<BannerItem> banners = new ArrayList<>();

    @JSONField(name = "ad")
    public BannerItem ad = new BannerItem();

    @JSONField(name = "image")
    public ImageInfo image;

    @JSONField(name = "link")
    public String link = "";

    @JSONField(name = "tags")
    public ArrayList<ChannelTag> tags = new ArrayList<>();

    @JSONField(name = "schedule_text")
    public String scheduleText = "";

    @JSONField(name = "schedule_schema")
    public String scheduleSchema = "";

    @JSONField(name = "more_schema")
    public String moreSchema = "";

    @JSONField(name = "button_text")
    public String buttonText = "";

    /**
     * End of the limited-free offer, in epoch seconds.
     */
    @JSONField(name = "end_time")
    public long limitedFreeEndTime;

    public static class ImageInfo implements Serializable {
        @JSONField(name = "url")
        public String url = "";

        @JSONField(name = "width")
        public int width;

        @JSONField(name = "height")
        public int height;
    }

    public static class ChannelTag implements Serializable {
        @JSONField(name = "name")
        public String name = "";

        @JSONField(name = "icon")
        public String iconUrl = "";

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "is_new")
        public int isNew;

        @JSONField(name = "reddot_key")
        public String redDotKey = "";
    }
}
