/*
 * Passes the FindTimeRange from /top/lists to the listener. onEnd is called from the failed
 * override after super.failed(r), not from onFinish, so the listener's end signal is tied to the
 * failure path.
 */
package com.prirenix.app000005.find.model;

import org.jetbrains.annotations.Nullable;

import com.prirenix.app000005.find.callbacklistener.OnGetWeekOrMonthListener;
import com.prirenix.app000005.find.bean.FindTimeRange;
import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

public final class WeekMonthHandler extends AmbJsonResponseHandler<FindTimeRange> {
    final OnGetWeekOrMonthListener listener;

    WeekMonthHandler(OnGetWeekOrMonthListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void success(@Nullable FindTimeRange data) {
        listener.onSuccess(data);
    }

    @Override
    protected void failed(@Nullable FailedResult r) {
        super.failed(r);
        this.listener.onEnd();
    }
}
