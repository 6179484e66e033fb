/*
 * Carries the server's LoginResult and is posted by SessionManager.onLoginSuccess after the
 * session has been saved.
 */
package com.prirenix.app000005.account.bean;

import com.prirenix.app000005.personalcenter.api.PersonalScheduleModel;

/**
 * 登录成功发布的事件
 */
public class LoginSuccessEvent {

    public PersonalScheduleModel.LoginResult loginResult;

    public LoginSuccessEvent(PersonalScheduleModel.LoginResult data) {
        loginResult = data;
    }
}
