/*
 * Serializable ranking page: a title, an instruction, the top list of RankEntry and share data.
 * All fields start non-null, so a partial response still yields usable empty values.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class RankPage implements Serializable {
    @JSONField(name = "title")
    public String title = "";
    @JSONField(name = "instruction")
    public String instruction = "";
    /**
     * Starts as an empty list, so the page can be rendered with no entries.
     */
    @JSONField(name = "top_list")
    public ArrayList<RankEntry> topList = new ArrayList<>();
    @JSONField(name = "share")
    public ShareInfo share = new ShareInfo();

    /**
     * 分享
     */
    public static class ShareInfo implements Serializable {
        /**
         * pic, url, title and desc all default to "".
         */
        @JSONField(name = "pic")
        public String pic = "";
        @JSONField(name = "url")
        public String url = "";
        @JSONField(name = "title")
        public String title = "";
        @JSONField(name = "desc")
        public String desc = "";
    }
}
