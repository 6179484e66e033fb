package platform.push.event;

import platform.push.protobuf.im.common.NotifyMessage;

/**
 * A message the push server sent, posted for the service and the client.
 */
public class NotifyEvent {
    // id of the server's request that carried the message
    public final long mid;
    public final NotifyMessage message;

    public NotifyEvent(long mid, NotifyMessage message) {
        this.mid = mid;
        this.message = message;
    }
}
