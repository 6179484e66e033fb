/*
 * Immutable protobuf message pairing a ChannelType with an opaque byte payload, encoded and
 * decoded by Wire. Instances are made directly or through Builder, and newBuilder copies one back
 * into a Builder for edits. ADAPTER does the wire work: encodedSize and encode skip null fields
 * and append unknown fields, while decode rebuilds the message through a Builder and keeps
 * unrecognised tags so they survive a re-encode.
 */
package platform.push.protobuf.im.common;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class NotifyMessage extends Message<NotifyMessage, NotifyMessage.Builder> {
  public static final ProtoAdapter<NotifyMessage> ADAPTER = new ProtoAdapter_NotifyMessage();

  private static final long serialVersionUID = 0L;

  public static final ChannelType DEFAULT_CHANNEL_TYPE = ChannelType.MEETING_MAIN;

  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

  /**
   * Tag 1, written as the varint returned by ChannelType.getValue; null means absent and is
   * skipped on encode.
   */
  @WireField(
      tag = 1,
      adapter = "platform.push.protobuf.im.common.ChannelType#ADAPTER"
  )
  public final ChannelType channel_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString data;

  public NotifyMessage(ChannelType channel_type, ByteString data) {
    this(channel_type, data, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of fields not mapped to a known tag; the two-argument
   * constructor passes an empty one.
   */
  public NotifyMessage(ChannelType channel_type, ByteString data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.channel_type = channel_type;
    this.data = data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.channel_type = channel_type;
    builder.data = data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NotifyMessage)) return false;
    NotifyMessage o = (NotifyMessage) other;
    // Unknown fields take part in equality, so two messages with the same channel_type and data
    // but different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(channel_type, o.channel_type)
        && Internal.equals(data, o.data);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field inherited from Message; 0 means not yet computed, so a result
    // that happens to be 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (channel_type != null ? channel_type.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (channel_type != null) builder.append(", channel_type=").append(channel_type);
    if (data != null) builder.append(", data=").append(data);
    // Each present field adds a leading comma; replacing the first two characters turns ",
    // data=..." into "NotifyMessage{data=...", and with no fields set the result is
    // "NotifyMessage{}".
    return builder.replace(0, 2, "NotifyMessage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NotifyMessage, Builder> {
    public ChannelType channel_type;

    public ByteString data;

    public Builder channel_type(ChannelType channel_type) {
      this.channel_type = channel_type;
      return this;
    }

    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    @Override
    public NotifyMessage build() {
      return new NotifyMessage(channel_type, data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NotifyMessage extends ProtoAdapter<NotifyMessage> {
    ProtoAdapter_NotifyMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, NotifyMessage.class);
    }

    @Override
    public int encodedSize(NotifyMessage value) {
      return (value.channel_type != null ? ChannelType.ADAPTER.encodedSizeWithTag(1, value.channel_type) : 0)
          + (value.data != null ? ProtoAdapter.BYTES.encodedSizeWithTag(2, value.data) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NotifyMessage value) throws IOException {
      if (value.channel_type != null) ChannelType.ADAPTER.encodeWithTag(writer, 1, value.channel_type);
      if (value.data != null) ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NotifyMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessage needs to close this same message; nextTag
      // gives -1 once its bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        try {
          switch (tag) {
            case 1: builder.channel_type(ChannelType.ADAPTER.decode(reader)); break;
            case 2: builder.data(ProtoAdapter.BYTES.decode(reader)); break;
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(tag, fieldEncoding, value);
            }
          }
        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
          // A number ChannelType does not list makes the enum adapter throw; that number is kept
          // as an unknown varint field under the same tag, so channel_type is not set but the
          // value is written back on re-encode.
          builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public NotifyMessage redact(NotifyMessage value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
