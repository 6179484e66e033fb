/*
 * Wire message for the envelope that every packet carries: a numeric id, a type name that
 * ProtoMapper resolves, and the inner message's encoded bytes. SocketThread.sendRequest writes it
 * right after the 4-byte Header. All three fields are optional on the wire and can be null after
 * decoding.
 */
package platform.push.protobuf.im;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * The envelope of every packet: its id (an answer carries its request's), the name of the message
 * inside (see ProtoMapper) and that message's bytes.
 */
public final class Msg extends Message<Msg, Msg.Builder> {
  public static final ProtoAdapter<Msg> ADAPTER = ProtoAdapter.newMessageAdapter(Msg.class);

  /**
   * Tags 1 to 3 fix the wire layout. Changing a tag or an adapter breaks compatibility with the
   * server's encoding.
   */
  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
  public final Long mid;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String name;

  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
  public final ByteString content;

  public Msg(Long mid, String name, ByteString content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.mid = mid;
    this.name = name;
    this.content = content;
  }

  @Override
  public Builder newBuilder() {
    // newBuilder copies the fields and the unknown fields as well, so a rebuilt copy keeps fields
    // the local schema does not know.
    Builder builder = new Builder();
    builder.mid = mid;
    builder.name = name;
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<Msg, Builder> {
    public Long mid;

    public String name;

    public ByteString content;

    public Builder mid(Long mid) {
      this.mid = mid;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder content(ByteString content) {
      this.content = content;
      return this;
    }

    @Override
    public Msg build() {
      return new Msg(mid, name, content, buildUnknownFields());
    }
  }
}
