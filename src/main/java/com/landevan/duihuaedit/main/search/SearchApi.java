/*
 * Static wrappers that send GET requests for the search tag list and for search results, handing
 * the parsed TagList or SearchResult to the caller's UploadCallback.
 */
package com.landevan.duihuaedit.main.search;

import com.landevan.duihuaedit.main.bean.SearchResult;
import com.landevan.duihuaedit.main.bean.TagList;
import com.prirenix.app000005.common.network.ApiRequest;

import java.util.HashMap;

import platform.http.callback.UploadCallback;

/**
 * 搜索模块api
 *
 */
public class SearchApi {

    public static void getTagList(UploadCallback<TagList> handler) {
        new ApiRequest("/search/taglist").get(new HashMap<String, String>(), handler);
    }


    public static void searchInfo(String word, String last_id, String type, UploadCallback<SearchResult> handler) {

        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("word", word);
        // All three parameters go into the map as given, with no empty check, unlike
        // MainModel.getMainData.
        params.put("last_id", last_id);

        new ApiRequest("/search/info").get(params, handler);
    }

}
