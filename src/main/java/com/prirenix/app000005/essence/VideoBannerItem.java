package com.prirenix.app000005.essence;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A banner that plays a book's video over its image, with the book's cover, name and summary.
 */
public class VideoBannerItem extends BannerItem {
    @JSONField(name = "video_url")
    public String videoUrl = "";

    @JSONField(name = "novel_id")
    public String bookId = "";

    @JSONField(name = "novel_name")
    public String bookName = "";

    @JSONField(name = "cover")
    public String coverUrl = "";

    @JSONField(name = "summary")
    public String summary = "";

    @JSONField(name = "button_text")
    public String buttonText = "";
}
