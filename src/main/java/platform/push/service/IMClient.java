/*
 * Starts and stops IMService and relays NotifyEvents from the default EventBus to
 * java.util.Observable observers. connect registers on the bus before starting the service, so
 * events posted once the service runs reach this client. onEventMainThread runs on the main thread
 * and turns each event into a Bundle.
 */
package platform.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.Observable;

import de.greenrobot.event.EventBus;
import platform.push.event.NotifyEvent;
import platform.push.protobuf.im.common.ChannelType;
import platform.push.protobuf.im.common.PushMessage;

/**
 * The app's handle on the push service. Its observers get each pushed message as a Bundle:
 * "bundle_channel_type" (ChannelType) and, for the push channels, "bundle_channel_msg" (the
 * PushMessage).
 */
public class IMClient extends Observable {

    public boolean connect(Context context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reports only whether startService found the service, not whether the push connection
        // came up.
        return context.startService(new Intent(context, IMService.class)) != null;
    }

    public void disconnect(Context context) {
        EventBus.getDefault().unregister(this);
        context.stopService(new Intent(context, IMService.class));
    }

    public void onEventMainThread(NotifyEvent event) {
        ChannelType type = event.message.channel_type;
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_channel_type", type);
        if ((type == ChannelType.PUSH || type == ChannelType.SILENT_PUSH) && event.message.data != null) {
            // If the body fails to decode it is dropped, and observers still get a bundle holding
            // only the channel type.
            try {
                bundle.putSerializable("bundle_channel_msg", PushMessage.ADAPTER.decode(event.message.data));
            } catch (IOException ignore) {
            }
        }
        // Without setChanged, notifyObservers would skip every observer.
        setChanged();
        notifyObservers(bundle);
    }
}
