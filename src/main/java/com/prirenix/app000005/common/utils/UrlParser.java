package com.prirenix.app000005.common.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParser {
    /**
     * Each part defaults to an empty string, so parts absent from the url read as "" rather than
     * null.
     */
    private String url = "";
    private String scheme = "";
    private String host = "";
    private String path = "";
    private String query = "";
    private String[] segments = null;
    private HashMap<String, String> params = null;

    private UrlParser(String url, String scheme, String host, String path, String query) {
        this.url = url;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.query = query;
    }

    @Nullable
    public static UrlParser parse(@NonNull String url) {
        final String SEPARATOR = "://";
        UrlParser result = null;
        do {
            // Without "://" the loop breaks at once and parse returns null.
            int index = url.indexOf(SEPARATOR);
            if (index == -1) break;

            String scheme = url.substring(0, index);
            // The host ends at the first '/' or '?' after the separator, whichever comes first.
            int pathIndex = url.indexOf("/", index + SEPARATOR.length());
            int firstQueryIndex = url.indexOf("?", index + SEPARATOR.length());
            if (pathIndex == -1 || (firstQueryIndex != -1 && firstQueryIndex < pathIndex)) pathIndex = firstQueryIndex;
            if (pathIndex != -1) {
                String host = url.substring(index + SEPARATOR.length(), pathIndex);
                String path;
                String query;
                int queryIndex = url.lastIndexOf("?");
                if (queryIndex != -1) {
                    path = url.substring(pathIndex, queryIndex);
                    query = url.substring(queryIndex + 1);
                } else {
                    path = url.substring(pathIndex);
                    query = "";
                }
                result = new UrlParser(url, scheme, host, path, query);
            } else {
                // With neither '/' nor '?' after the scheme, everything after "://" is the host
                // and path and query stay empty.
                String host = url.substring(index + SEPARATOR.length());
                result = new UrlParser(url, scheme, host, "", "");
            }
        } while (false);
        return result;
    }

    public String getUrl() {
        return url;
    }

    @NonNull
    public String getScheme() {
        return scheme;
    }

    @NonNull
    public String getHost() {
        return host;
    }

    @NonNull
    public String getPath() {
        return path;
    }

    public String getSegment(int index) {
        if (segments == null) {
            splitPath();
        }

        // An index past the end yields "" instead of throwing.
        return segments.length > index ? segments[index] : "";
    }

    @NonNull
    public String[] getSegments() {
        if (segments == null) {
            splitPath();
        }

        // The cached array itself is returned, so changes to it show up in later getSegment calls.
        return segments;
    }

    private void splitPath() {
        if (path.length() == 0) {
            segments = new String[0];
        } else {
            // The leading '/' is dropped before splitting, so "/a/b" gives ["a", "b"], while "/"
            // gives one empty segment.
            segments = path.substring(1).split("/");
        }
    }

    @NonNull
    public String getQuery() {
        return query;
    }

    @Nullable
    public String getParam(@NonNull String key) {
        if (params == null) {
            parseQuery();
        }

        return params.containsKey(key) ? params.get(key) : null;
    }

    @NonNull
    public String getParam(@NonNull String key, @NonNull String defaultValue) {
        if (params == null) {
            parseQuery();
        }

        // Keys are matched after percent-decoding, since parseQuery stores decoded names.
        return params.containsKey(key) ? params.get(key) : defaultValue;
    }

    @NonNull
    public Map<String, String> getParams() {
        if (params == null) {
            parseQuery();
        }
        // Returns the cached map itself; changes to it are seen by later getParam calls.
        return params;
    }

    /**
     * Any decoding failure, such as a malformed percent escape, gives "" instead of an exception.
     */
    private static String decode(String s) {
        String code = "";
        try {
            code = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalArgumentException e) {
        }
        return code;
    }

    private void parseQuery() {
        // An empty query splits into one empty part, which has no '=' and is skipped, giving an
        // empty map.
        String[] parts = query.split("&");
        if (parts.length == 0) {
            params = new HashMap<>();
        } else {
            HashMap<String, String> queryParams = new HashMap<>();
            for (String part : parts) {
                int posEqual = part.indexOf('=');
                // Parts without '=' are dropped, so "a&b=2" yields only b; with repeated keys the
                // last value wins.
                if (posEqual == -1) continue;

                queryParams.put(decode(part.substring(0, posEqual)), decode(part.substring(posEqual + 1)));
            }
            params = queryParams;
        }
    }
}
