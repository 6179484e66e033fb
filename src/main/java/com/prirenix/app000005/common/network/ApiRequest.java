/*
 * Builds the full request URL once at construction, then sends GET, POST or multipart upload calls
 * through HttpApi to that URL, with the caller's callback. All three send methods replace null
 * parameters with an empty map, so callers may pass null.
 */
package com.prirenix.app000005.common.network;

import com.prirenix.app000005.common.AppUrls;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import platform.http.HttpApi;
import platform.http.callback.HttpCallback;

/**
 * http请求实现
 */

public class ApiRequest {

    public static final String CONN_INFO_PATH = "/conn_info/get";

    private String url;

    /**
     * A uri starting with "http", which covers https too, is used as given; "/v2/pay/unifiedorder"
     * becomes SERVER_HOST + API_PATH + "/v2/pay/unifiedorder". A null uri throws.
     */
    public ApiRequest(String uri) {
        if (uri.startsWith("http")) {
            this.url = uri;
        }
        else {
            this.url = AppUrls.SERVER_HOST + AppUrls.API_PATH + uri;
        }
    }

    /**
     * Joins the two parts with no separator, so the path needs its own leading slash.
     */
    public ApiRequest(String serverUrl, String path) {
        this.url = serverUrl + path;
    }

    public void get(Map<String, String> parameters, HttpCallback responseHandler) {
        Map<String, String> params = parameters == null ? new HashMap<String, String>() : parameters;
        HttpApi.get(url, params, responseHandler);
    }

    public void post(Map<String, String> parameters, HttpCallback responseHandler) {
        Map<String, String> params = parameters == null ? new HashMap<String, String>() : parameters;
        // A new empty map fills the second argument, and the caller's parameters go third.
        HttpApi.post(url, new HashMap(), params, responseHandler);
    }

    public void upload(Map<String, String> parameters, Map<String, File> files, HttpCallback responseHandler) {
        Map<String, String> params = parameters == null ? new HashMap<String, String>() : parameters;
        // Same argument layout as post, plus the files map.
        HttpApi.upload(url, new HashMap(), params, files, responseHandler);
    }

}
