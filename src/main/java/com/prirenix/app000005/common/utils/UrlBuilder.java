package com.prirenix.app000005.common.utils;

import android.net.Uri;
import android.util.Pair;

/**
 * 向URL追加查询参数
 */
public class UrlBuilder {

    /**
     * Each pair becomes an encoded first=second parameter after any the URL already has.
     */
    public static String appendParams(String url, Pair<String, String>... pairs) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Pair<String, String> pair : pairs) {
            builder.appendQueryParameter(pair.first, pair.second);
        }
        return builder.build().toString();
    }
}
