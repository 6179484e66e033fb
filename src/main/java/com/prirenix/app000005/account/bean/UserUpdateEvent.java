/*
 * Posted by SessionManager.saveUserData with the new profile, which may be null.
 */
package com.prirenix.app000005.account.bean;

/**
 * 用户信息更新的时候发布的事件
 */
public class UserUpdateEvent {

    public UserInfo userInfo;

    public UserUpdateEvent(UserInfo data) {
        userInfo = data;
    }


}
