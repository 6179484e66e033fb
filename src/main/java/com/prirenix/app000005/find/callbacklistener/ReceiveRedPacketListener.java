/*
 * Receives the ReadingPacket from a red packet claim; ReceiveRedPacketHandler calls onEnd only
 * from failed.
 */
package com.prirenix.app000005.find.callbacklistener;

import com.prirenix.app000005.find.bean.ReadingPacket;

/**
 * 【创建该类的目的】 领取红包回调
 */

public interface ReceiveRedPacketListener {
    void onSuccess(ReadingPacket data);

    void onEnd();
}
