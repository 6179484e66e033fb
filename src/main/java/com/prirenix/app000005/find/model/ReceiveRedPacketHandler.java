/*
 * Forwards a red packet claim's parsed ReadingPacket to the listener. Unlike the handlers built on
 * onFinish, this one calls onEnd only from its failed override, after super.failed(r) runs, and
 * success calls only onSuccess.
 */
package com.prirenix.app000005.find.model;

import com.prirenix.app000005.find.bean.ReadingPacket;
import com.prirenix.app000005.find.callbacklistener.ReceiveRedPacketListener;
import org.jetbrains.annotations.Nullable;
import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

public final class ReceiveRedPacketHandler extends AmbJsonResponseHandler<ReadingPacket> {
    final ReceiveRedPacketListener listener;

    ReceiveRedPacketHandler(ReceiveRedPacketListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void success(@Nullable ReadingPacket data) {
        listener.onSuccess(data);
    }

    @Override
    protected void failed(@Nullable FailedResult r) {
        super.failed(r);
        this.listener.onEnd();
    }
}
