// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk): no Flyme push service is here, so registering does nothing.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }
}
