/*
 * URL-encodes text as UTF-8 through URLEncoder, which writes spaces as plus signs.
 */
package com.prirenix.app000005.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串编码
 */
public class StringUtils {

    /**
     * URL-encodes the text as UTF-8; null gives "".
     */
    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so the unencoded text is returned here only in theory.
            return str;
        }
    }
}
