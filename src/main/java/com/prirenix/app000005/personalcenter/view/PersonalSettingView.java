/*
 * Declares what a personal-settings screen must offer. It takes an ImgBean to display and hands
 * profile values back to callers, with the level and counts as strings and the user ID as a long.
 * It also accepts commands to refresh counts, open settings, clear the cache and show the login
 * page.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.api.ImgBean;

public interface PersonalSettingView {
    /**
     * 设置个人信息
     */
    void showUserInfo(ImgBean userBean);

    /**
     * 返回用户昵称
     */
    String getNickname();

    /**
     * 返回用户VIP与否
     */
    boolean isVip();

    /**
     * 返回用户头像URL
     */
    String getAvatarUrl();

    /**
     * 返回用户签名
     */
    String getSignature();

    /**
     * 返回用户ID
     */
    long getUserId();

    /**
     * 返回用户等级
     */
    String getLevelText();

    /**
     * 刷新计数
     */
    void refreshCounts();

    /**
     * 打开设置页面
     */
    void openSettings();

    /**
     * 清除缓存
     */
    void clearCache();

    /**
     * 返回粉丝数
     */
    String getFansCount();

    /**
     * 返回书架数
     */
    String getBookCount();

    /**
     * 打开登录页面
     */
    void showLoginPage();
}
