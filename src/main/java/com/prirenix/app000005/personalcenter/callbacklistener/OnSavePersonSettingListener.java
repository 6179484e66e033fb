/*
 * Result callback for saving the personal settings: success or failure only.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

/**
 * 保存个人资料的结果
 */
public interface OnSavePersonSettingListener {
    void onSuccess();

    void onFail();
}
