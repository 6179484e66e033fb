/*
 * Maps the novel a comment belongs to. Its string fields default to empty, so absent keys leave
 * empty strings rather than nulls.
 */
package com.prirenix.app000005.personalcenter.api;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 评论所属的小说
 */
public class CommentNovelInfo {
    @JSONField(name = "novel_id")
    public String novelId = "";
    @JSONField(name = "novel_name")
    public String novelName = "";
    @JSONField(name = "author_name")
    public String authorName = "";
    @JSONField(name = "pic")
    public String coverUrl = "";
    /**
     * Stays 0 when the answer has no click_num.
     */
    @JSONField(name = "click_num")
    public long clickNum;
}
