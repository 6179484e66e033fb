package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One chapter of an audio book. The play request answers with the same fields, filled with the
 * chapter's audio url and the reader's pay state.
 */
public class AudioChapter implements Serializable {
    @JSONField(name = "paragraph_id")
    public int chapterId;

    @JSONField(name = "order_num")
    public int orderNum;

    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "audio_url")
    public String audioUrl = "";

    /**
     * Shown as html in the table of contents, and with the unit appended in the pay prompts.
     */
    @JSONField(name = "price")
    public String price = "";

    @JSONField(name = "balance")
    public String balance = "";

    @JSONField(name = "status")
    public int status;

    @JSONField(name = "need_pay")
    public int needPay;

    @JSONField(name = "insufficient_balance")
    public int insufficientBalance;

    @JSONField(name = "is_login")
    public int loggedIn;

    @JSONField(name = "consumption_remind")
    public int consumptionRemind;

    /**
     * 0 when there is no previous or next chapter.
     */
    @JSONField(name = "prev_paragraph_id")
    public int previousChapterId;

    @JSONField(name = "next_paragraph_id")
    public int nextChapterId;
}
