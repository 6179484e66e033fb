/*
 * Wire message this client returns for a NotifyMessageRequest, holding one ErrCode. It has the
 * same layout as ConnectResponse (tag 1 with the ErrCode adapter) and is told apart only by its
 * name in Msg.name, im.connect.NotifyMessageResponse.
 */
package platform.push.protobuf.im.connect;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;
import platform.push.protobuf.im.ErrCode;

/**
 * This client's answer to a NotifyMessageRequest: the message arrived.
 */
public final class NotifyMessageResponse extends Message<NotifyMessageResponse, NotifyMessageResponse.Builder> {
  public static final ProtoAdapter<NotifyMessageResponse> ADAPTER = ProtoAdapter.newMessageAdapter(NotifyMessageResponse.class);

  /**
   * Set through Builder.err_code and then build(). Leaving err_code unset encodes a message with
   * no field, which decodes here as a null code.
   */
  @WireField(tag = 1, adapter = "platform.push.protobuf.im.ErrCode#ADAPTER")
  public final ErrCode err_code;

  public NotifyMessageResponse(ErrCode err_code, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_code = err_code;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_code = err_code;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<NotifyMessageResponse, Builder> {
    public ErrCode err_code;

    public Builder err_code(ErrCode err_code) {
      this.err_code = err_code;
      return this;
    }

    @Override
    public NotifyMessageResponse build() {
      return new NotifyMessageResponse(err_code, buildUnknownFields());
    }
  }
}
