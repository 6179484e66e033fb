package com.prirenix.app000005.common.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.prirenix.app000005.CommonParams;
import com.prirenix.app000005.R;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.common.utils.UrlParser;
import com.prirenix.app000005.common.utils.jump.ActionRegistry;

import java.util.HashMap;
import java.util.Map;

import platform.push.InfoProvider;
import platform.push.SvenPush;

public class PushHelper{

    // One for the process: the push client keeps its observers for as long as it lives
    private static final InternalSvenPushReceiver silentReceiver = new InternalSvenPushReceiver();

    /**
     * Starts the app's own push (SvenPush) at the app's start: its messages show as notifications
     * whose taps SvenPushReceiver opens, silent ones go to InternalSvenPushReceiver.
     */
    public static void init(Context context) {
        SvenPush.setPushParameters("push", context.getString(R.string.app_name), SvenPushReceiver.class);
        SvenPush.getInstance().registerPushListener(silentReceiver);
        SvenPush.getInstance().registerApp(context, new InfoProvider.IInfoProviderInterface() {
            @Override
            public Map<String, String> getCommonInfo() {
                Map<String, String> info = new HashMap<>();
                new CommonParams().process(info);
                return info;
            }
        });
    }

    /**
     * Opens an app schema ("landevan://...") like openSchema, and any other url in the web shell.
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("landevan:")) {
            openSchema(context, url);
        } else {
            Intent intent = WebshellActivity.createIntent(context, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void openSchema(Context context, String url) {
        openSchema(context, url, null);
    }

    public static void openSchema(Context context, String url, @Nullable Bundle extra) {
        openSchema(context, url, extra, false);
    }

    /**
     * Only URLs with the "landevan" scheme are dispatched, routed by host. Unparsable or other-scheme
     * URLs are dropped silently. Handlers always receive a non-null Bundle.
     */
    public static void openSchema(Context context, String url, @Nullable Bundle extra, boolean silentIfNotExist) {
        UrlParser schema = null;
        try {
            schema = UrlParser.parse(url);

        } catch (Exception ignore) {
        }
        if (schema == null || !schema.getScheme().equals("landevan")) {
            return;
        }
        if (extra == null) {
            extra = new Bundle();
        }
        // The flag picks getActionOrEmpty instead of getAction for the host lookup.
        if (silentIfNotExist) {
            ActionRegistry.getActionOrEmpty(schema.getHost()).handle(context, schema, extra);
        } else {
            ActionRegistry.getAction(schema.getHost()).handle(context, schema, extra);
        }

    }
}
