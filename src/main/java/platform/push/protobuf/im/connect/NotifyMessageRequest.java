/*
 * Wire message the server pushes, wrapping one NotifyMessage. PacketDispatcher posts a NotifyEvent
 * tagged with the envelope's mid, but only when message is non-null, and IMClient turns that event
 * into a Bundle for its observers.
 */
package platform.push.protobuf.im.connect;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;
import platform.push.protobuf.im.common.NotifyMessage;

/**
 * A message the server pushes to this client; answered with NotifyMessageResponse.
 */
public final class NotifyMessageRequest extends Message<NotifyMessageRequest, NotifyMessageRequest.Builder> {
  public static final ProtoAdapter<NotifyMessageRequest> ADAPTER = ProtoAdapter.newMessageAdapter(NotifyMessageRequest.class);

  /**
   * The nested NotifyMessage is encoded inline under tag 1 with its own adapter. If the field is
   * absent it decodes to null, and PacketDispatcher then drops the request.
   */
  @WireField(tag = 1, adapter = "platform.push.protobuf.im.common.NotifyMessage#ADAPTER")
  public final NotifyMessage message;

  public NotifyMessageRequest(NotifyMessage message, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.message = message;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.message = message;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<NotifyMessageRequest, Builder> {
    public NotifyMessage message;

    public Builder message(NotifyMessage message) {
      this.message = message;
      return this;
    }

    @Override
    public NotifyMessageRequest build() {
      return new NotifyMessageRequest(message, buildUnknownFields());
    }
  }
}
