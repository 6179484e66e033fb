/*
 * Wire message sent first on a new connection. It carries conn_id and token, taken from
 * LongLinkConnectObject, plus a sign string, and ConnectResponse answers it. ProtoMapper registers
 * it under the name im.connect.ConnectRequest.
 */
package platform.push.protobuf.im.connect;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * The first request on a new connection: the credentials the address request handed out, signed.
 */
public final class ConnectRequest extends Message<ConnectRequest, ConnectRequest.Builder> {
  public static final ProtoAdapter<ConnectRequest> ADAPTER = ProtoAdapter.newMessageAdapter(ConnectRequest.class);

  /**
   * Tags 1 to 3 are the field numbers the server decodes. All three strings are optional on the
   * wire and can be null.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String conn_id;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String token;

  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String sign;

  public ConnectRequest(String conn_id, String token, String sign, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.conn_id = conn_id;
    this.token = token;
    this.sign = sign;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.conn_id = conn_id;
    builder.token = token;
    builder.sign = sign;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<ConnectRequest, Builder> {
    public String conn_id;

    public String token;

    public String sign;

    /**
     * Each setter returns the builder for chaining. build() passes the current values into a new
     * message, so one builder can produce several requests.
     */
    public Builder conn_id(String conn_id) {
      this.conn_id = conn_id;
      return this;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder sign(String sign) {
      this.sign = sign;
      return this;
    }

    @Override
    public ConnectRequest build() {
      return new ConnectRequest(conn_id, token, sign, buildUnknownFields());
    }
  }
}
