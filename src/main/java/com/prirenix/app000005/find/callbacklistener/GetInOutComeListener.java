/*
 * Receives the PagedList parsed by InOutComeHandler, plus an end signal.
 */
package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.personalcenter.api.PagedList;

/**
 * 【创建该类的目的】 获取收支明细的界面回调
 */

public interface GetInOutComeListener {

    void onSuccess(PagedList data);
    void onEnd();
}
