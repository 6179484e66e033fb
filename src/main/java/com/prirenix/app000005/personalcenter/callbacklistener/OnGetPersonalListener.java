package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject;

/**
 * 个人主页数据回调
 */
public interface OnGetPersonalListener {
    /**
     * data may be null when the answer carried no page.
     */
    void onSuccess(PersonalInfoObject data);

    /**
     * Called when the request failed.
     */
    void onEnd();
}
