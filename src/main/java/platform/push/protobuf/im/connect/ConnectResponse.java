/*
 * Wire message answering ConnectRequest with a single ErrCode. ProtoMapper registers it as
 * im.connect.ConnectResponse, so an incoming Msg with that name decodes into it.
 */
package platform.push.protobuf.im.connect;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;
import platform.push.protobuf.im.ErrCode;

/**
 * The server's answer to ConnectRequest.
 */
public final class ConnectResponse extends Message<ConnectResponse, ConnectResponse.Builder> {
  public static final ProtoAdapter<ConnectResponse> ADAPTER = ProtoAdapter.newMessageAdapter(ConnectResponse.class);

  /**
   * err_code is null when the field is absent or unrecognised, so comparing it with ErrCode.OK
   * treats a missing code as a failure.
   */
  @WireField(tag = 1, adapter = "platform.push.protobuf.im.ErrCode#ADAPTER")
  public final ErrCode err_code;

  public ConnectResponse(ErrCode err_code, ByteString unknownFields) {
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

  public static final class Builder extends Message.Builder<ConnectResponse, Builder> {
    public ErrCode err_code;

    public Builder err_code(ErrCode err_code) {
      this.err_code = err_code;
      return this;
    }

    @Override
    public ConnectResponse build() {
      return new ConnectResponse(err_code, buildUnknownFields());
    }
  }
}
