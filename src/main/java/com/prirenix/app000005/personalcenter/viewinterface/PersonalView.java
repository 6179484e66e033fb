package com.prirenix.app000005.personalcenter.viewinterface;

import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject;

/**
 * 个人主页
 */
public interface PersonalView {
    void showLoading();

    void hideLoading();

    /**
     * The id of the user whose page is shown.
     */
    String getOtherId();

    void stopRefresh();

    void showData(PersonalInfoObject data);

    /**
     * Local path of the photo picked for upload.
     */
    String getUpdatePhotoUrl();

    void updateSuccess();

    void updateIntroSuccess();
}
