// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the SDK's entry (obfuscated name s). No ad server is here, so every request fails.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class s {
    private static final s INSTANCE = new s();

    // Answer code and message of a request that got no ad
    private static final int NO_AD = -1;

    public static s a() {
        return INSTANCE;
    }

    // The loader for a context
    public q b(Context context) {
        return new q() {
            @Override
            public void a(a_2 adSlot, c_2 listener) {
                listener.a(NO_AD, "no ad service");
            }
        };
    }
}
