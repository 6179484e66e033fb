// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush): receiver of MIUI push. No MIUI push service is here, so nothing arrives.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The callbacks keep the obfuscated names the app's receiver overrides
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    // A pass-through message arrived
    public void a(Context context, MiPushMessage message) {
    }

    // A notification was clicked
    public void b(Context context, MiPushMessage message) {
    }

    // A notification arrived
    public void c(Context context, MiPushMessage message) {
    }

    // A command was answered
    public void a(Context context, MiPushCommandMessage message) {
    }

    // The register command was answered
    public void b(Context context, MiPushCommandMessage message) {
    }
}
