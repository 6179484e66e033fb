/*
 * Result of a settings-page photo upload; success carries the uploaded image bean.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.api.ImgBean;

/**
 * 设置页上传头像的结果，成功时带回图片地址
 */
public interface OnSettingUpDatePhotoListener {
    void onUpdateSuccess(ImgBean bean);

    void onUpdateFail();
}
