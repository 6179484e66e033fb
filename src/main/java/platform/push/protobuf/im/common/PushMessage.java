/*
 * Immutable protobuf message for a push notification holding title, content and additional_info
 * strings and a nested PushExtra, serialised by Wire. Values flow from a Builder through build
 * into the constructor, and newBuilder copies them back for edits. ADAPTER delegates tag 3 to
 * PushExtra.ADAPTER for sizing, encoding, decoding and redaction, so changes to PushExtra's wire
 * form change this message's bytes too; unknown tags are kept on decode and written after the
 * known fields on encode.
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

public final class PushMessage extends Message<PushMessage, PushMessage.Builder> {
  public static final ProtoAdapter<PushMessage> ADAPTER = new ProtoAdapter_PushMessage();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_CONTENT = "";

  public static final String DEFAULT_ADDITIONAL_INFO = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  /**
   * Tag 3 holds a whole PushExtra as a length-delimited submessage; null leaves it out of the
   * encoding.
   */
  @WireField(
      tag = 3,
      adapter = "platform.push.protobuf.im.common.PushExtra#ADAPTER"
  )
  public final PushExtra extra;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String additional_info;

  public PushMessage(String title, String content, PushExtra extra, String additional_info) {
    this(title, content, extra, additional_info, ByteString.EMPTY);
  }

  /**
   * Both the builder path and the four-argument constructor end here; unknownFields is empty
   * unless the message came from decode or from a builder given unknown fields.
   */
  public PushMessage(String title, String content, PushExtra extra, String additional_info,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.title = title;
    this.content = content;
    this.extra = extra;
    this.additional_info = additional_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.title = title;
    builder.content = content;
    // extra is shared, not copied; PushExtra has only final fields of immutable types, so the
    // builder and this message can hold the same instance.
    builder.extra = extra;
    builder.additional_info = additional_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PushMessage)) return false;
    PushMessage o = (PushMessage) other;
    // extra is compared through PushExtra.equals, so differing unknown fields inside the nested
    // message also make two PushMessages unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(title, o.title)
        && Internal.equals(content, o.content)
        && Internal.equals(extra, o.extra)
        && Internal.equals(additional_info, o.additional_info);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      // The nested PushExtra contributes its own cached hash, computed on first use.
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      result = result * 37 + (additional_info != null ? additional_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (title != null) builder.append(", title=").append(title);
    if (content != null) builder.append(", content=").append(content);
    if (extra != null) builder.append(", extra=").append(extra);
    if (additional_info != null) builder.append(", additional_info=").append(additional_info);
    // For title "Hi" and nothing else set this yields "PushMessage{title=Hi}"; a present extra is
    // printed with PushExtra.toString.
    return builder.replace(0, 2, "PushMessage{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PushMessage, Builder> {
    public String title;

    public String content;

    public PushExtra extra;

    public String additional_info;

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder extra(PushExtra extra) {
      this.extra = extra;
      return this;
    }

    public Builder additional_info(String additional_info) {
      this.additional_info = additional_info;
      return this;
    }

    @Override
    public PushMessage build() {
      return new PushMessage(title, content, extra, additional_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PushMessage extends ProtoAdapter<PushMessage> {
    ProtoAdapter_PushMessage() {
      super(FieldEncoding.LENGTH_DELIMITED, PushMessage.class);
    }

    @Override
    public int encodedSize(PushMessage value) {
      // The extra term counts key, length prefix and the submessage bytes from PushExtra's
      // encodedSize; for an extra holding only push_type 5 that is 1 + 1 + 2 = 4 bytes.
      return (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.title) : 0)
          + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.content) : 0)
          + (value.extra != null ? PushExtra.ADAPTER.encodedSizeWithTag(3, value.extra) : 0)
          + (value.additional_info != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.additional_info) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PushMessage value) throws IOException {
      if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
      if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      // Fields go out in tag order 1 to 4, then the raw unknown bytes, which decoders accept
      // because protobuf does not require tag order.
      if (value.extra != null) PushExtra.ADAPTER.encodeWithTag(writer, 3, value.extra);
      if (value.additional_info != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.additional_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PushMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          // Decoding the nested message reads its own length prefix and stops at its end, so the
          // loop resumes with the next tag of this message.
          case 3: builder.extra(PushExtra.ADAPTER.decode(reader)); break;
          case 4: builder.additional_info(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags keep their wire type, so re-encoding writes them back in the same form
            // after the known fields.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PushMessage redact(PushMessage value) {
      Builder builder = value.newBuilder();
      // Redaction reaches into extra so its unknown fields are cleared too; a null extra is left
      // null.
      if (builder.extra != null) builder.extra = PushExtra.ADAPTER.redact(builder.extra);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
