/*
 * Single-method callback that delivers a ShareInComeBean, with no end or failure callback.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.bean.ShareInComeBean;

public interface OnGetShareListener {

    void onSuccess(ShareInComeBean shareInComeBean);
}
