package com.prirenix.app000005.reader.event;

/**
 * Hides the share-income entry of the reader.
 */
public class ShareIncomeHideEvent {
}
