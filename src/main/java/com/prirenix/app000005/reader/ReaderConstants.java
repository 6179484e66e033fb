/*
 * Groups shared reader constants: two fixed integer action codes and an enum of page layout
 * states.
 */
package com.prirenix.app000005.reader;

public class ReaderConstants {

    public static final int ACTION_CODE_FIRST = 0x7FFF0001;
    public static final int ACTION_CODE_SECOND = 0x7FFF0002;

    public enum AdLayout
    {
        Normal,
        NeedChargeWithLogined,
        NeedChargeWithoutLogined,
        NeedPay,
        Cover,
        BackCover,
        LoadError,
        NotLoaded
    }
}
