package platform.push.network;

import com.squareup.wire.Message;

import de.greenrobot.event.EventBus;
import platform.push.event.NotifyEvent;
import platform.push.protobuf.im.connect.NotifyMessageRequest;

/**
 * Packets the server sends on its own (not answers to a request of ours).
 */
public class PacketDispatcher {

    public static void packetDispatch(long mid, Message message) {
        if (message instanceof NotifyMessageRequest) {
            NotifyMessageRequest request = (NotifyMessageRequest) message;
            if (request.message != null) {
                EventBus.getDefault().post(new NotifyEvent(mid, request.message));
            }
        }
    }
}
