/*
 * Saves the settings form and uploads a new avatar for the settings page, and serves as the
 * listener for both model calls. The view arrives through the constructor, so every method can use
 * it at once. Each action creates a fresh PersonalModel and shows loading, and every callback
 * hides it again. A saved form closes the page and a failed save shows an error. An uploaded photo
 * is shown from the returned image data, and a failed upload only hides loading.
 */
package com.prirenix.app000005.personalcenter.impl;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.personalcenter.api.ImgBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;
import com.prirenix.app000005.personalcenter.viewinterface.PersonalSettingView;
import com.prirenix.app000005.personalcenter.model.PersonalModel;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PersonalSettingPresenter implements OnSavePersonSettingListener, OnSettingUpDatePhotoListener {
    private PersonalModel personalModel;
    private PersonalSettingView personalSettingView;

    public PersonalSettingPresenter(@NotNull PersonalSettingView personalSettingView) {
        this.personalSettingView = personalSettingView;
    }

    public void saveUserInfo() {
        personalModel = new PersonalModel();
        personalSettingView.showLoading();
        // Only the photo argument differs between the two branches; every other field is read from
        // the form the same way.
        if (personalSettingView.hasNewPhoto()) {
            personalModel.saveUserInfo(personalSettingView.getProvince(),
                    personalSettingView.getCity(),
                    personalSettingView.getPhotoPath(),
                    personalSettingView.getUserName(),
                    Integer.parseInt(personalSettingView.getSex()),
                    personalSettingView.getBirth(),
                    personalSettingView.getIntro(),
                    this);
        } else {
            // no new photo: keep the account's current avatar
            personalModel.saveUserInfo(personalSettingView.getProvince(),
                    personalSettingView.getCity(),
                    SessionManager.getInstance().getUserData().headImgUrl,
                    personalSettingView.getUserName(),
                    Integer.parseInt(personalSettingView.getSex()),
                    personalSettingView.getBirth(),
                    personalSettingView.getIntro(),
                    this);
        }
    }

    @Override
    public void onSuccess() {
        personalSettingView.hideLoading();
        // The page closes only after a successful save; onFail below keeps it open.
        personalSettingView.finishPage();
    }

    @Override
    public void onUpdateFail() {
        personalSettingView.hideLoading();
    }

    public void updatePhoto() {
        personalModel = new PersonalModel();
        personalSettingView.showLoading();
        // updatePhoto reads the same view path that saveUserInfo sends as the photo when
        // hasNewPhoto is true.
        personalModel.updateSettingPhoto(new File(personalSettingView.getPhotoPath()), this);
    }

    @Override
    public void onUpdateSuccess(@Nullable ImgBean bean) {
        personalSettingView.hideLoading();
        // The bean may be null and is passed to the view unchanged.
        personalSettingView.showPhoto(bean);
    }

    @Override
    public void onFail() {
        personalSettingView.hideLoading();
        personalSettingView.showSaveError();
    }
}
