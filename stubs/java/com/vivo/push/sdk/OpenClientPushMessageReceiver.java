// Stand-in for the vivo push SDK (com.vivo.push): receiver of vivo push. No vivo push service is here, so nothing arrives.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.e.c_2;

// The callbacks keep the obfuscated names the app's receiver overrides
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    // A notification was clicked
    public abstract void a(Context context, c_2 message);

    // The registration id arrived
    public abstract void a(Context context, String regId);
}
