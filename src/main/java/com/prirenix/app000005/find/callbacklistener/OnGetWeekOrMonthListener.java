/*
 * Receives WeekMonthHandler's parsed FindTimeRange; that handler calls onEnd only from failed.
 */
package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.FindTimeRange;

/**
 * 【创建该类的目的】回调接口
 */

public interface OnGetWeekOrMonthListener {

    void onSuccess(FindTimeRange data);
    void onEnd();
}
