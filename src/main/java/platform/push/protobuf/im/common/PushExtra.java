/*
 * Immutable protobuf message with three optional fields, an int32 push_type and the strings jump
 * and text, serialised by Wire and nested as tag 3 of PushMessage. A Builder collects field values
 * and build creates the message together with any unknown fields gathered while decoding. ADAPTER
 * computes the encoded size, writes present fields in tag order followed by unknown bytes, and
 * reads them back field by field, so encoding a decoded message keeps fields this code does not
 * know.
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

public final class PushExtra extends Message<PushExtra, PushExtra.Builder> {
  public static final ProtoAdapter<PushExtra> ADAPTER = new ProtoAdapter_PushExtra();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_PUSH_TYPE = 0;

  public static final String DEFAULT_JUMP = "";

  public static final String DEFAULT_TEXT = "";

  /**
   * Tag 1 as a varint; under protobuf int32 rules a negative value takes ten bytes on the wire.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer push_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String jump;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  public PushExtra(Integer push_type, String jump, String text) {
    this(push_type, jump, text, ByteString.EMPTY);
  }

  public PushExtra(Integer push_type, String jump, String text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.push_type = push_type;
    this.jump = jump;
    this.text = text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.push_type = push_type;
    builder.jump = jump;
    builder.text = text;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PushExtra)) return false;
    PushExtra o = (PushExtra) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(push_type, o.push_type)
        && Internal.equals(jump, o.jump)
        && Internal.equals(text, o.text);
  }

  @Override
  public int hashCode() {
    // Each field folds in as result*37 plus its hash, starting from the unknown-field hash h;
    // push_type 1 with jump and text null gives ((h*37+1)*37)*37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (push_type != null ? push_type.hashCode() : 0);
      result = result * 37 + (jump != null ? jump.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (push_type != null) builder.append(", push_type=").append(push_type);
    if (jump != null) builder.append(", jump=").append(jump);
    if (text != null) builder.append(", text=").append(text);
    return builder.replace(0, 2, "PushExtra{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PushExtra, Builder> {
    public Integer push_type;

    public String jump;

    public String text;

    public Builder push_type(Integer push_type) {
      this.push_type = push_type;
      return this;
    }

    public Builder jump(String jump) {
      this.jump = jump;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    @Override
    public PushExtra build() {
      return new PushExtra(push_type, jump, text, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PushExtra extends ProtoAdapter<PushExtra> {
    ProtoAdapter_PushExtra() {
      super(FieldEncoding.LENGTH_DELIMITED, PushExtra.class);
    }

    @Override
    public int encodedSize(PushExtra value) {
      // Sizes include the tag key; for example push_type 5 costs 2 bytes (key and value) and text
      // "ab" costs 4 (key, length, two UTF-8 bytes), plus the stored unknown bytes.
      return (value.push_type != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.push_type) : 0)
          + (value.jump != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.jump) : 0)
          + (value.text != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.text) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PushExtra value) throws IOException {
      // PushMessage writes a nested PushExtra behind a length prefix taken from encodedSize, so
      // every field written here must also be counted there.
      if (value.push_type != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.push_type);
      if (value.jump != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.jump);
      if (value.text != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.text);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PushExtra decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // A repeated tag overwrites the earlier value, so the last occurrence wins.
        switch (tag) {
          case 1: builder.push_type(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.jump(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and stored on
            // the builder, so build attaches them as unknown fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PushExtra redact(PushExtra value) {
      // Only unknown fields are removed; push_type, jump and text pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
