/*
 * Receives vivo push SDK callbacks. The message callback is empty, and the string callback is
 * saved through PushTokenStore.
 */
package com.prirenix.app000005.common.push;

import android.content.Context;

import com.prirenix.app000005.common.PushTokenStore;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Vivo的推送消息接受广播
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void a(Context context, com.vivo.push.e.c_2 message) {

    }

    @Override
    public void a(Context context, String s) {
        PushTokenStore.save(s);
    }
}
