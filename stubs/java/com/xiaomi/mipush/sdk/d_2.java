// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush): push registration (obfuscated name d). No MIUI push service is here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class d_2 {
    // Registers the app for push; there is no service to register with
    public static void a(Context context, String appId, String appKey) {
    }
}
