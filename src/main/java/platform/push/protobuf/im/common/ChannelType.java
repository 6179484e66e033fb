/*
 * Enumerates the channel types carried in a NotifyMessage, each tied to a fixed wire number from 1
 * to 9 that getValue returns and fromValue maps back.
 */
package platform.push.protobuf.im.common;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChannelType implements WireEnum {
  MEETING_MAIN(1),
  MEETING_DISCUSS(2),
  METTING_TRANS(3),
  METTING_STATUS(4),
  METTING_ROLE(5),
  MEETING_QUIT(6),

  ROLL_NEWS(7),
  PUSH(8),
  SILENT_PUSH(9);

  public static final ProtoAdapter<ChannelType> ADAPTER = ProtoAdapter.newEnumAdapter(ChannelType.class);

  private final int value;

  private ChannelType(int value) {
    this.value = value;
  }

  /**
   * Inverse of getValue; any number outside 1 to 9, such as 0 or 10, yields null instead of
   * throwing.
   */
  public static ChannelType fromValue(int value) {
    switch (value) {
      case 1: return MEETING_MAIN;
      case 2: return MEETING_DISCUSS;
      case 3: return METTING_TRANS;
      case 4: return METTING_STATUS;
      case 5: return METTING_ROLE;
      case 6: return MEETING_QUIT;
      case 7: return ROLL_NEWS;
      case 8: return PUSH;
      case 9: return SILENT_PUSH;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
