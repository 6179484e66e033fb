package com.landevan.duihuaedit.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Schema URL交由Schema类进行解析。仅支持"://"模式的URL
 */
public class Schema {
    private String url = "";
    private String scheme = "";
    private String host = "";
    private String path = "";
    private String query = "";
    /**
     * Stays null until the first segment request, then is filled by parsePath and reused.
     */
    private String[] pathSegments = null;
    /**
     * Stays null until the first query lookup, then is filled by parseQuery and reused.
     */
    private Map<String, String> queryParams = null;

    private Schema(String url, String scheme, String host, String path, String query) {
        this.url = url;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.query = query;
    }

    /**
     * 解析URL。无法解析的URL返回null
     */
    @Nullable
    public static Schema parse(@NonNull String url) {
        final int index = url.indexOf("://");
        if (index == -1) {
            return null;
        }

        String scheme = url.substring(0, index);
        int pathIndex = url.indexOf("/", index + 3);
        final int queryStart = url.indexOf("?", index + 3);
        if (pathIndex == -1 || (queryStart != -1 && queryStart < pathIndex)) {
            pathIndex = queryStart;
        }

        if (pathIndex != -1) {
            String host = url.substring(index + "://".length(), pathIndex);
            String path;
            String query;

            // When pathIndex came from the query start, this search finds that same '?', which
            // leaves the path empty.
            final int questionIndex = url.indexOf("?", pathIndex);
            if (questionIndex != -1) {
                path = url.substring(pathIndex, questionIndex);
                query = url.substring(questionIndex + 1);
            } else {
                path = url.substring(pathIndex);
                query = "";
            }

            return new Schema(url, scheme, host, path, query);
        } else {
            // When no '/' or '?' follows the scheme, everything after "://" is the host.
            String host = url.substring(index + "://".length());
            return new Schema(url, scheme, host, "", "");
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * 返回URL的Scheme字符串
     */
    @NonNull
    public String getScheme() {
        return scheme;
    }

    /**
     * 返回URL的host部分
     */
    @NonNull
    public String getHost() {
        return host;
    }

    /**
     * 返回URL的path部分
     */
    @NonNull
    public String getPath() {
        return path;
    }

    /**
     * 返回path中的一个组件。比如"/category/detail"，
     * 那getPathSegment(0)返回"category"，getPathSegment(1)返回"detail"
     */
    public String getPathSegment(int index) {
        if (pathSegments == null) {
            parsePath();
        }
        // An index past the end returns "" instead of throwing.
        return pathSegments.length > index ? pathSegments[index] : "";
    }

    /**
     * 将path经"/"分割后转为数组形式，适用于处理复杂的URL。比如：
     * gotoList
     * gotoDetail/{id}
     * gotoDetail/{id}/{newsId}
     * ……
     */
    @NonNull
    public String[] getPathSegments() {
        if (pathSegments == null) {
            parsePath();
        }
        // Returns the cached array itself, so a caller that changes it also changes what later
        // calls see.
        return pathSegments;
    }

    private void parsePath() {
        if (path.length() == 0) {
            pathSegments = new String[0];
        } else {
            // Drops the leading '/' before splitting, so "/category/detail" gives ["category",
            // "detail"] and "/" gives one empty segment.
            pathSegments = path.substring(1).split("/");
        }
    }

    /**
     * 返回URL中包含的Query字符串
     */
    @NonNull
    public String getQuery() {
        return query;
    }

    /**
     * 根据指定的key查询Query字符串中的value。如果key不存在，则返回null。
     */
    @Nullable
    public String getQueryParam(@NonNull String key) {
        if (queryParams == null) {
            parseQuery();
        }
        // An absent key gives null, while a key with nothing after '=' gives "".
        return queryParams.containsKey(key) ? queryParams.get(key) : null;
    }

    @NonNull
    public String getQueryParamOrDefault(@NonNull String key, @NonNull String def) {
        if (queryParams == null) {
            parseQuery();
        }
        // Returns def only when the key is absent; a present but empty value is still returned as
        // "".
        return queryParams.containsKey(key) ? queryParams.get(key) : def;
    }

    /**
     * 返回Query字符串中所有的key, value数据
     */
    @NonNull
    public Map<String, String> getQueryParams() {
        if (queryParams == null) {
            parseQuery();
        }
        // Returns the cached map itself, not a copy.
        return queryParams;
    }

    /**
     * URLDecoder turns '+' into a space and %XX escapes into UTF-8 text. A malformed escape such
     * as "%zz" makes it throw IllegalArgumentException, in which case the raw text is kept.
     */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private void parseQuery() {
        // An empty query splits into one empty segment, which has no '=' and is skipped, leaving
        // an empty HashMap. Only a query made entirely of '&' characters, such as "&&", splits
        // into zero segments.
        final String[] segments = query.split("&");
        if (segments.length == 0) {
            queryParams = Collections.emptyMap();
        } else {
            Map<String, String> params = new HashMap<>();

            for (String segment : segments) {
                final int index = segment.indexOf('=');
                // Segments without '=' are dropped. A repeated key keeps its last value, so
                // "a=1&a=2" maps a to "2".
                if (index != -1) {
                    final String key = decode(segment.substring(0, index));
                    final String value = decode(segment.substring(index + 1));
                    params.put(key, value);
                }
            }

            queryParams = params;
        }
    }

}
