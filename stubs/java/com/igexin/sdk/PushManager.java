// Stand-in for the Getui push SDK (com.igexin.sdk): no Getui push service is here, so nothing is delivered to the service.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void registerPushIntentService(Context context, Class<?> serviceClass) {
    }
}
