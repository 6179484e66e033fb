package com.landevan.duihuaedit.novel.dialog;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.model.ShareInfo;

/**
 * Holds a show_message int, a novel id and the ShareInfo read from share_info.
 */
public class NovelShowInfo {

    @JSONField(name = "show_message")
    public int showMessage;

    @JSONField(name = "novel_id")
    public String novelId = "";

    @JSONField(name = "share_info")
    public ShareInfo shareInfo = new ShareInfo();
}
