/*
 * Null-tolerant helpers for blank checks and for UTF-8 URL encoding and decoding; null input gives
 * true or "" instead of an exception.
 */
package com.landevan.duihuaedit.common.utils;

import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlUtils {

    /**
     * True for null, empty or whitespace-only text; e.g. " \t" is blank, " a" is not.
     */
    public static boolean isBlank(@Nullable String url) {
        if (url != null) {
            int i = 0;
            for (i = 0; i < url.length(); i++) {
                if (!Character.isWhitespace(url.charAt(i))) {
                    break;
                }
            }

            // The loop stops at the first non-whitespace character, so i reaches the length only
            // when there was none.
            return i == url.length();
        }
        return true;
    }

    public static String urlEncode(@Nullable String url) {
        if (url == null) {
            return "";
        } else {
            String result = "";
            try {
                // URLEncoder uses form encoding, so a space becomes "+". An encoding failure
                // returns "".
                result = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            return result;
        }
    }

    public static String urlDecode(@Nullable String url) {
        if (url == null) {
            return "";
        } else {
            String result = "";
            try {
                result = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            return result;
        }
    }
}
