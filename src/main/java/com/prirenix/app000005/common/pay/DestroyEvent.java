package com.prirenix.app000005.common.pay;

/**
 * Posted when the recharge page (WebshellActivity) closes, so the reader can reload what the
 * payment may have unlocked.
 */
public class DestroyEvent {
}
