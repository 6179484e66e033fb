package com.prirenix.app000005.common.utils;

import android.app.Activity;

import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.model.AudioChapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 书籍信息请求
 */
public class BookInfoRequest {

    /**
     * The book's detail with its chapter list, as NovelCache.fetchBookDetail gives it.
     */
    public static void requestNovelInfo(Activity activity, String novelId, JsonParseReportingHandler<BookInfo> handler) {
        NovelCache.fetchBookDetail(activity, novelId, handler);
    }

    /**
     * The reader's auto-subscribe setting for the book, in consumption_remind.
     */
    public static void loadSubscribeStatus(String novelId, JsonParseReportingHandler<AudioChapter> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        new ApiRequest("/book/consumption_remind_status").get(params, handler);
    }
}
