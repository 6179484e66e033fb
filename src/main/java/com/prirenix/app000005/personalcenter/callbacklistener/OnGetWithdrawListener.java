/*
 * Single-method callback that hands a RankPage to onSuccess, with no failure or end callback.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.api.RankPage;

public interface OnGetWithdrawListener {

    void onSuccess(RankPage rankPage);
}
