/*
 * Response model for the book_search recommendation request. SearchActivity renders only the first
 * card in rec. p_talk is parsed into talkInfo, and both fields start non-null.
 */
package com.prirenix.app000005.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.book.SectionCard;
import com.prirenix.app000005.reader.bean.ChapterListResult;

import java.util.ArrayList;

public class BottomRecommendation {
    @JSONField(name = "rec")
    public ArrayList<SectionCard> recommendations = new ArrayList<>();

    @JSONField(name= "p_talk")
    public ChapterListResult talkInfo = new ChapterListResult();
}
