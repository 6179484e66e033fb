/*
 * Wire enum for request results. fromValue maps the wire integers 0 and 1 to OK and FAIL and
 * returns null for any other integer.
 */
package platform.push.protobuf.im;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Result code of a request on the push connection.
 */
public enum ErrCode implements WireEnum {
  OK(0),
  FAIL(1);

  public static final ProtoAdapter<ErrCode> ADAPTER = ProtoAdapter.newEnumAdapter(ErrCode.class);

  private final int value;

  ErrCode(int value) {
    this.value = value;
  }

  public static ErrCode fromValue(int value) {
    switch (value) {
      case 0: return OK;
      case 1: return FAIL;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
