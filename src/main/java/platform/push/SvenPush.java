/*
 * Entry point of the push library: a lazily created singleton wraps one IMClient, connects it with
 * the application context and adds or removes Observers on it. Static setters write the log level
 * and notification channel settings into Logger and IMService. Separate calls register with vendor
 * push services, the MIUI and Flyme ones only when that system is detected.
 */
package platform.push;

import android.content.Context;
import android.util.Log;

import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.a.a.c.a_2;
import com.xiaomi.mipush.sdk.c_2;
import com.xiaomi.mipush.sdk.d_2;

import java.util.Observer;

import platform.push.service.IMClient;
import platform.push.service.IMService;
import platform.push.util.Logger;
import platform.push.util.SystemUtiles;

public class SvenPush {
    private static SvenPush instance = null;

    private static final int REQUEST_PERMISSION = 0;

    public static final String TAG = "push";

    public static int iconResourceId = R.drawable.icon;

    private IMClient mClient = null;
    private Context mContext = null;

    private SvenPush() {
        mClient = new IMClient();
    }

    public static SvenPush getInstance() {
        // Created on the first call; later calls return the same object and therefore the same
        // IMClient.
        if (instance == null) {
            instance = new SvenPush();
        }

        return instance;
    }

    public static void setLogLevel(int level) {
        Logger.logLevel = level;
    }

    /**
     * @param channelId      channelID
     * @param channelName    channel名称
     * @param notificationCls 消息接收类
     */
    public static void setPushParameters(String channelId, String channelName, Class<?> notificationCls) {
        // Written to static fields, so these values are shared by all IMService code rather than
        // held per instance.
        IMService.channelId = channelId;
        IMService.channelName = channelName;
        IMService.receiverClass = notificationCls;
    }

    public boolean registerApp(Context context, InfoProvider.IInfoProviderInterface provider) {
        InfoProvider.provider = provider;
        // Keeps the application context rather than the caller's, so a passed-in Activity is not
        // held; the result is whatever IMClient.connect reports.
        this.mContext = context.getApplicationContext();
        return mClient.connect(mContext);
    }

    public void unRegisterApp() {
        // Errors from disconnect are printed and swallowed, and mContext is cleared either way.
        try {
            if (mClient != null) {
                mClient.disconnect(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext = null;
    }


    public void registerPushListener(Observer listener) {
        // Null listeners are ignored rather than passed to the client.
        if (listener != null) {
            mClient.addObserver(listener);
        }
    }

    public void unRegisterPushListener(Observer listener) {
        if (listener != null) {
            mClient.deleteObserver(listener);
        }
    }

    public void registMIUI(Context context, String AppID, String AppKey) {
        if (SystemUtiles.isMIUI()) {
            d_2.a(context, AppID, AppKey);

            // Logger whose two log calls go to Log.d under TAG, with setTag ignored; it is handed
            // to c_2.a together with the context.
            a_2 newLogger = new a_2() {
                public void setTag(String tag) {
                    // ignore
                }

                public void log(String content, Throwable t) {
                    Log.d(TAG, content, t);
                }

                public void log(String content) {
                    Log.d(TAG, content);
                }
            };
            c_2.a(context, newLogger);
        }
    }

    public void registFlyme(Context context, String AppID, String AppKey) {
        if (SystemUtiles.isFLYME()) {
            PushManager.register(context, AppID, AppKey);
        }
    }

    public void registIg(Context context, Class<?> s) {
        // Unlike the MIUI and Flyme calls, this one runs on every system with no check.
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(
                context,
                s
        );
    }
}
