/*
 * Enum of three result values for the share package: SUCCESS, ERROR and CANCEL.
 */
package com.prirenix.app000005.common.share;

public enum ResultCode {
    SUCCESS,
    ERROR,
    CANCEL
}
