/*
 * Drives the personal page: it fetches profile data, uploads a new photo and saves profile fields.
 * Each action builds a fresh PersonalModel, shows loading on the view and hands the model a
 * listener. Every success and failure path hides loading again. Profile data and photo upload
 * report back to this presenter itself, while saveUserInfo uses its own anonymous listener.
 * setPersonalView must be called before any action, since personalView starts null.
 */
package com.prirenix.app000005.personalcenter.impl;

import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetPersonalListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnUpdatePhotoListener;
import com.prirenix.app000005.personalcenter.viewinterface.PersonalView;
import com.prirenix.app000005.personalcenter.model.PersonalModel;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class PersonalPresenter implements OnGetPersonalListener, OnUpdatePhotoListener {

    private PersonalView personalView;
    private PersonalModel personalModel;

    public void setPersonalView(@NotNull PersonalView personalView) {
        this.personalView = personalView;
    }

    public void getPersonalData() {
        // Each call replaces the model field, so it only ever holds the model of the latest
        // request.
        personalModel = new PersonalModel();
        personalView.showLoading();
        personalModel.getPersonalData(personalView.getOtherId(), this);
    }

    public void updatePhoto() {
        personalModel = new PersonalModel();
        personalView.showLoading();
        // The view's upload path is used unchanged as a local file path for the upload.
        personalModel.updatePhoto(new File(personalView.getUpdatePhotoUrl()), this);
    }

    public void saveUserInfo(@NotNull String province, @NotNull String city, @NotNull String photoUrl, @NotNull String userName, int sex, long birth, @NotNull String intro) {
        personalModel = new PersonalModel();
        personalView.showLoading();
        // The save result goes to its own listener rather than to this presenter, so a saved intro
        // and a finished data load take different view paths.
        personalModel.saveUserInfo(province, city, photoUrl, userName, sex, birth, intro, new OnSavePersonSettingListener() {
            @Override
            public void onSuccess() {
                personalView.hideLoading();
                personalView.updateIntroSuccess();
            }

            @Override
            public void onFail() {
                // On failure the presenter only hides loading and gives the view no message of its
                // own.
                personalView.hideLoading();
            }
        });
    }

    @Override
    public void onEnd() {
        // Both indicators are cleared without changing the data already shown.
        personalView.hideLoading();
        personalView.stopRefresh();
    }

    @Override
    public void onSuccess(@NotNull PersonalInfoObject data) {
        personalView.hideLoading();
        personalView.stopRefresh();
        // Loading and refresh are stopped before the data is shown, so the new content is not
        // covered by a spinner.
        personalView.showData(data);
    }

    /**
     * Photo upload failure only hides loading; the failure itself was already reported.
     */
    @Override
    public void updateFail() {
        personalView.hideLoading();
    }

    /**
     * Upload success hides loading and lets the page reload with the new photo.
     */
    @Override
    public void updateSuccess() {
        personalView.hideLoading();
        personalView.updateSuccess();
    }
}
