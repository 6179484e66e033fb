package com.prirenix.app000005.personalcenter.viewinterface;

import com.prirenix.app000005.personalcenter.api.ImgBean;

/**
 * 个人资料设置页
 */
public interface PersonalSettingView {
    void showLoading();

    void hideLoading();

    /**
     * True once a new photo has been uploaded, so its address replaces the current avatar.
     */
    boolean hasNewPhoto();

    String getProvince();

    String getCity();

    /**
     * The picked file before upload, the uploaded address after it.
     */
    String getPhotoPath();

    String getUserName();

    /**
     * A decimal integer string.
     */
    String getSex();

    long getBirth();

    String getIntro();

    void finishPage();

    void showPhoto(ImgBean bean);

    void showSaveError();
}
