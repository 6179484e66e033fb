/*
 * Runs the two personal-page requests, each a GET signed with the session user id and token. The
 * profile request passes its result to the listener only on success. The works request fetches one
 * page, and its listener also gets end once each request finishes.
 */
package com.landevan.duihuaedit.personal.model;

import com.landevan.duihuaedit.personal.bean.CreateObject;
import com.landevan.duihuaedit.personal.bean.PersonalObject;
import com.landevan.duihuaedit.personal.callbacklistener.OnGetMyCreateListener;
import com.landevan.duihuaedit.personal.callbacklistener.OnGetPersonalListener;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;

import java.util.HashMap;

import platform.http.callback.JsonCallback;

/**
 * 个人主页和我的创作
 */
public final class PersonalModel {

    public final void loadPersonal(final OnGetPersonalListener listener) {
        new ApiRequest("/user/my_page").get(userParams(), new JsonCallback<PersonalObject>() {
            @Override
            public void onSuccess(PersonalObject data) {
                listener.onSUccess(data);
            }
        });
    }

    /**
     * Loads one page of the user's works; end() follows every answer, failed ones too.
     */
    public final void loadCreate(String page, final OnGetMyCreateListener listener) {
        HashMap<String, String> par = userParams();
        // The page number is passed on as given, already a string.
        par.put("page", page);
        new ApiRequest("/user/my_create").get(par, new JsonCallback<CreateObject>() {
            @Override
            public void onSuccess(CreateObject data) {
                listener.onSuccess(data);
            }

            @Override
            public void onFinish() {
                // end follows the base finish handling, so the caller hears the request is over
                // whether or not data came back.
                super.onFinish();
                listener.end();
            }
        });
    }

    private HashMap<String, String> userParams() {
        // A new map on each call lets loadCreate add its page key without touching other requests.
        HashMap<String, String> par = new HashMap<>();
        par.put("user_id", SessionManager.getInstance().getUid());
        par.put("token", SessionManager.getInstance().getSession());
        return par;
    }
}
