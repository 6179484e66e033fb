/*
 * Result of a personal-page photo upload, with no payload either way.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

/**
 * 个人主页上传头像的结果
 */
public interface OnUpdatePhotoListener {
    void updateSuccess();

    void updateFail();
}
