/*
 * save stores the token in AppUrls.pushToken and binds it at once; clear only empties the token
 * and sends nothing.
 */
package com.prirenix.app000005.common;

/**
 * 推送 token 的保存，绑定到服务器
 */
public class PushTokenStore {

    public static void save(String token) {
        AppUrls.pushToken = token;
        CommentRequest.onTokenUpdated();
    }

    public static void clear() {
        AppUrls.pushToken = "";
    }
}
