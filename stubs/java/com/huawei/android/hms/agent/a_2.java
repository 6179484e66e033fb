// Stand-in for Huawei's HMSAgent (com.huawei.android.hms.agent): connection to HMS at the app's start (obfuscated name a).
package com.huawei.android.hms.agent;

import android.app.Activity;

public class a_2 {
    // Connects to HMS; it is not on this device, so there is nothing to do
    public static void a(Activity activity) {
    }
}
