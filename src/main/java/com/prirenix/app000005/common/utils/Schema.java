/*
 * Wraps a UrlParser and exposes its query parameters and full URL to actions. Every method
 * forwards to the parser, so parsing rules and null handling are the parser's own.
 */
package com.prirenix.app000005.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

/**
 * 功能：交给Action处理的schema，即解析后的"landevan://host?key=value"链接
 */
public class Schema {
    /**
     * Set once in the constructor and never replaced.
     */
    private final UrlParser parser;

    public Schema(@NonNull UrlParser parser) {
        this.parser = parser;
    }

    /**
     * 返回query中key对应的value，key不存在时返回null
     */
    @Nullable
    public String getParam(@NonNull String key) {
        return parser.getParam(key);
    }

    @NonNull
    public String getParam(@NonNull String key, @NonNull String defaultValue) {
        return parser.getParam(key, defaultValue);
    }

    /**
     * 同getParam(key)
     */
    @Nullable
    public String getQueryPart(@NonNull String key) {
        return parser.getParam(key);
    }

    /**
     * 返回query中所有的key, value
     */
    @NonNull
    public Map<String, String> getParams() {
        return parser.getParams();
    }

    /**
     * 整个链接
     */
    public String getUrl() {
        return parser.getUrl();
    }
}
