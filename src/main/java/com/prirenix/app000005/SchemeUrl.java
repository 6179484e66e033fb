/*
 * Wraps a raw URL and decodes it as UTF-8. A malformed escape returns the raw string unchanged,
 * while an unsupported encoding leaves the result empty.
 */
package com.prirenix.app000005;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SchemeUrl {

    private String rawUrl;

    public SchemeUrl(String url) {
        this.rawUrl = url;
    }

    public String decode() {

        String result = "";
        try {
            result = URLDecoder.decode(rawUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalArgumentException e) {
            result = rawUrl;
        }
        return result;
    }
}
