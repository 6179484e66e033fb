/*
 * Sends configuration requests through ApiRequest; results are stored in AppConfig or posted on
 * EventBus, and nothing is returned to the caller. refresh, refreshRedDot and send all run
 * refreshUserConfig(null). PushTokenStore.save reaches pushBind through onTokenUpdated, and
 * pushBind sends both tokens held in AppUrls.
 */
package com.prirenix.app000005.common;

import com.prirenix.app000005.common.model.HomeConfig;
import com.prirenix.app000005.common.model.HomeTagHolder;
import com.prirenix.app000005.common.model.ShareAdsHolder;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.find.bean.FindCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.callback.HttpCallback2;
import platform.http.callback.JsonCallback;
import platform.http.callback.ListCallback;

/**
 * 公共配置请求：应用配置、发现页配置、用户配置（底部标签、红点、分享广告）和推送绑定
 */
public class CommentRequest {

    /**
     * 应用配置，存入 AppConfig
     */
    public static void refreshAppConfig() {
        // The model class is written out in full because the unqualified AppConfig in this package
        // is the holder it is stored in.
        new ApiRequest("/v2/config/app").get(null, new JsonCallback<com.prirenix.app000005.common.model.AppConfig>() {
            @Override
            public void onSuccess(com.prirenix.app000005.common.model.AppConfig data) {
                AppConfig.getInstance().setAppConfig(data);
            }
        });
    }

    /**
     * 发现页的卡片列表，存入 AppConfig
     */
    public static void getFindConfig() {
        new ApiRequest("/v2/config/find").get(null, new ListCallback<FindCard>() {
            @Override
            public void onSuccess(ArrayList<FindCard> data) {
                AppConfig.getInstance().setFindItems(data);
            }
        });
    }

    /**
     * 用户配置：底部标签、红点和分享广告，各自以事件发出。callback may be null; it gets
     * onSuccess on success and onComplete when the request is over.
     */
    public static void refreshUserConfig(final HttpCallback2 callback) {
        new ApiRequest("/v2/config/home").get(null, new JsonCallback<HomeConfig>() {
            @Override
            public void onSuccess(HomeConfig data) {
                AppConfig.getInstance().markReddotsRead(data);
                // Subscribers tell these apart by event type: HomeTagHolder carries bottomIconInfo
                // and ShareAdsHolder carries shareAds.
                EventBus.getDefault().post(new HomeTagHolder(data.bottomIconInfo));
                EventBus.getDefault().post(new ShareAdsHolder(data.shareAds));
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFinish() {
                // onComplete is placed in onFinish, not onSuccess, so the caller hears that the
                // request ended even when onSuccess was not reached.
                super.onFinish();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * After a login or logout: the user's config and red dots change.
     */
    public static void refresh() {
        refreshUserConfig(null);
    }

    public static void refreshRedDot() {
        refreshUserConfig(null);
    }

    public static void send() {
        refreshUserConfig(null);
    }

    /**
     * 标记发现页某项红点已读
     */
    public static void markRead(String id, HttpCallback2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The caller's callback goes straight to ApiRequest, so handling the answer is left to the
        // caller.
        new ApiRequest("/v2/reddot/read").post(params, callback);
    }

    /**
     * 向服务器绑定推送 token
     */
    public static void pushBind() {
        Map<String, String> params = new HashMap<>();
        // Both tokens are read at call time, so each bind sends whatever values AppUrls holds at
        // that moment.
        params.put("push_token", AppUrls.pushToken);
        params.put("apns_token", AppUrls.apnsToken);
        // The empty callback means the bind's answer is not used.
        new ApiRequest("/v2/push/bind").post(params, new HttpCallback2() {
        });
    }

    /**
     * Runs after PushTokenStore.save has stored a new token, so the server gets both current
     * tokens again.
     */
    public static void onTokenUpdated() {
        pushBind();
    }
}
