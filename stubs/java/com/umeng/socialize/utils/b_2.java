// Stand-in for the Umeng share SDK (com.umeng.socialize): the app's context as the SDK keeps it (obfuscated name b).
package com.umeng.socialize.utils;

import android.content.Context;

public class b_2 {
    private static Context context;

    // Set by UMShareAPI.get
    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context a() {
        return context;
    }

    // The app's package name
    public static String b() {
        return context.getPackageName();
    }
}
