// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush): the SDK's log (obfuscated name c).
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.a.a.c.a_2;

public class c_2 {
    private static a_2 logger;

    // Sets where the SDK logs
    public static void a(Context context, a_2 newLogger) {
        logger = newLogger;
    }
}
