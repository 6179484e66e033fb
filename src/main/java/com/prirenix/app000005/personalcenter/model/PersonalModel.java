/*
 * Sends the four personal-center requests. Each method fills a HashMap with the userid and token
 * fields plus its own values, creates an ApiRequest for a fixed path, and gives it a handler that
 * wraps the caller's listener. Results reach the caller only through that listener, by way of the
 * handler classes in this package. The methods return nothing and keep no state between calls.
 */
package com.prirenix.app000005.personalcenter.model;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetPersonalListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnUpdatePhotoListener;

import java.io.File;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the personal-center requests. Each call reads the uid and session token from
 * SessionManager when it is made, not when the model is created.
 */
public final class PersonalModel {

    /**
     * person_id is used twice: it is sent as the personal_id parameter, and it is given to
     * PersonalDataCallback, which compares it with the session uid to decide whether the returned
     * user is cached.
     */
    public final void getPersonalData(@NotNull String person_id, @NotNull OnGetPersonalListener onGetPersonalListener) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userid", SessionManager.getInstance().getUid());
        parameters.put("token", SessionManager.getInstance().getSession());
        parameters.put("personal_id", person_id);
        ApiRequest apiRequest = new ApiRequest("/usercenter/personal_page");
        apiRequest.get(parameters, new PersonalDataCallback(person_id, onGetPersonalListener));
    }

    /**
     * Uploads the file under the field name headimg. UpdatePhotoCallback reports only success or
     * failure and passes no response data back to the listener.
     */
    public final void updatePhoto(@NotNull File file, @NotNull OnUpdatePhotoListener onUpdatePhotoListener) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userid", SessionManager.getInstance().getUid());
        parameters.put("token", SessionManager.getInstance().getSession());
        HashMap<String, File> files = new HashMap<>();
        files.put("headimg", file);
        ApiRequest apiRequest = new ApiRequest("/usercenter/uploadheadimg");
        apiRequest.upload(parameters, files, new UpdatePhotoCallback(onUpdatePhotoListener));
    }

    /**
     * Every value is sent as a string. sex and birth go through String.valueOf, so sex 1 becomes
     * "1" and birth 12345 becomes "12345" with no date formatting. intro is sent under the key
     * author_introduce.
     */
    public final void saveUserInfo(@NotNull String province, @NotNull String city, @NotNull String headImgUrl, @NotNull String userName, int sex, long birth, @NotNull String intro, @NotNull OnSavePersonSettingListener listerner) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userid", SessionManager.getInstance().getUid());
        parameters.put("token", SessionManager.getInstance().getSession());
        parameters.put("headimgurl", headImgUrl);
        parameters.put("user_name", userName);
        parameters.put("sex", String.valueOf(sex));
        parameters.put("birthday", String.valueOf(birth));
        parameters.put("province", province);
        parameters.put("city", city);
        parameters.put("author_introduce", intro);
        ApiRequest apiRequest = new ApiRequest("/usercenter/dosetinfo");
        apiRequest.post(parameters, new SaveInfoCallback(listerner));
    }

    /**
     * Uses the same headimg field as updatePhoto but a different path and handler.
     * SettingPhotoCallback hands the parsed ImgBean to the listener, whereas updatePhoto's handler
     * passes nothing back.
     */
    public final void updateSettingPhoto(@NotNull File file, @NotNull OnSettingUpDatePhotoListener onSettingUpDatePhotoListener) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userid", SessionManager.getInstance().getUid());
        parameters.put("token", SessionManager.getInstance().getSession());
        HashMap<String, File> files = new HashMap<>();
        files.put("headimg", file);
        ApiRequest apiRequest = new ApiRequest("/upload/uploadimg");
        apiRequest.upload(parameters, files, new SettingPhotoCallback(onSettingUpDatePhotoListener));
    }
}
