/*
 * Runs the push connection and turns push messages into notifications. On create it registers for
 * bus events, reads the request parameters from InfoProvider, starts the socket manager and asks
 * for the message server's addresses. A failed address request, a failed connect or a disconnect
 * schedules one reconnect ten seconds later. A PUSH-channel message with data is decoded into a
 * PushMessage and shown as a notification.
 */
package platform.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.push.InfoProvider;
import platform.push.SvenPush;
import platform.push.event.NotifyEvent;
import platform.push.event.SocketEvent;
import platform.push.network.IMSocketManager;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.PushMessage;
import platform.push.util.Logger;

/**
 * Keeps the push connection up while it runs (reconnecting after a failure) and shows the
 * messages of the PUSH channel as notifications. The notification's broadcasts go to
 * receiverClass: "sven.android.intent.NOTIFICATION_RECEIVED" when it is shown,
 * "sven.android.intent.NOTIFICATION_OPENED" when it is tapped, with extras "push_id" and "schema".
 */
public class IMService extends Service {
    /**
     * Milliseconds from a socket failure to the reconnect attempt, so 10 seconds.
     */
    private static final long RECONNECT_DELAY = 10000;

    /**
     * On Android 8.0 and later the channel is created with this id and name before every
     * notification.
     */
    public static String channelId = "push";
    public static String channelName = "push";
    /**
     * When null, the notification is still shown, but it gets no tap action and no received
     * broadcast is sent.
     */
    public static Class<?> receiverClass;

    // where the push server's address is asked for: -Dpush.host and -Dpush.port, loopback by default
    public static String host = System.getProperty("push.host", "127.0.0.1");
    /**
     * Integer.getInteger gives 8080 when the property is absent or is not a number.
     */
    public static int port = Integer.getInteger("push.port", 8080);
    public static String path = "/conn_info/get";

    // parameters of the address request, from InfoProvider
    public static Map<String, String> commonInfo = new HashMap<>();

    private final Logger logger = Logger.getLogger(IMService.class);
    /**
     * Built without a Looper, it posts to the thread that creates the service, which is the main
     * thread.
     */
    private final Handler handler = new Handler();
    /**
     * Held in one field so that removeCallbacks can find and drop a pending attempt.
     */
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            IMSocketManager.instance().reconnectMsg();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the manager starts, so failure events posted during the address
        // request reach this service.
        EventBus.getDefault().register(this);
        // Without a provider, the map keeps whatever it held before.
        if (InfoProvider.provider != null) {
            commonInfo = InfoProvider.provider.getCommonInfo();
        }
        // The manager gets this context first; the address request follows it.
        IMSocketManager.instance().onStartIMManager(this);
        IMSocketManager.instance().reqMsgServerAddrs();
    }

    @Override
    public void onDestroy() {
        // The pending attempt is cancelled first, so no reconnect runs after reset.
        handler.removeCallbacks(reconnect);
        EventBus.getDefault().unregister(this);
        IMSocketManager.instance().reset();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    public void onEventMainThread(SocketEvent event) {
        // Any other socket event is ignored here.
        if (event == SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED
                || event == SocketEvent.CONNECT_MSG_SERVER_FAILED
                || event == SocketEvent.MSG_SERVER_DISCONNECTED) {
            logger.i("socket#%s, reconnecting later", event);
            // Removing before posting means repeated failures leave a single attempt, 10 s after
            // the latest one.
            handler.removeCallbacks(reconnect);
            handler.postDelayed(reconnect, RECONNECT_DELAY);
        }
    }

    public void onEventMainThread(NotifyEvent event) {
        // A message from another channel, or one without a payload, is dropped.
        if (event.message.channel_type != ChannelType.PUSH || event.message.data == null) {
            return;
        }
        try {
            showNotification(String.valueOf(event.mid), PushMessage.ADAPTER.decode(event.message.data));
        } catch (IOException e) {
            // An undecodable payload is logged, and no notification is shown.
            logger.e("push#undecodable message %d", event.mid);
        }
    }

    private void showNotification(String pushId, PushMessage message) {
        // The schema extra is "" when the message has no extra or no jump.
        String schema = message.extra != null && message.extra.jump != null ? message.extra.jump : "";
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
        }
        // A title that is null or empty falls back to the app's label.
        builder.setSmallIcon(SvenPush.iconResourceId)
                .setContentTitle(TextUtils.isEmpty(message.title) ? getApplicationInfo().loadLabel(getPackageManager()) : message.title)
                .setContentText(message.content)
                .setAutoCancel(true);
        if (receiverClass != null) {
            Intent opened = receiverIntent("sven.android.intent.NOTIFICATION_OPENED", pushId, schema);
            // The request code comes from the push id, so each id keeps its own PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
            builder.setContentIntent(PendingIntent.getBroadcast(this, pushId.hashCode(), opened,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            // The received broadcast goes out before manager.notify is called.
            sendBroadcast(receiverIntent("sven.android.intent.NOTIFICATION_RECEIVED", pushId, schema));
        }
        // The id is the push id's hashCode, so a second message with the same mid replaces the
        // shown notification.
        manager.notify(pushId.hashCode(), builder.build());
    }

    private Intent receiverIntent(String action, String pushId, String schema) {
        Intent intent = new Intent(action);
        // An explicit class, so only receiverClass gets the broadcast.
        intent.setClass(this, receiverClass);
        intent.putExtra("push_id", pushId);
        intent.putExtra("schema", schema);
        return intent;
    }
}
