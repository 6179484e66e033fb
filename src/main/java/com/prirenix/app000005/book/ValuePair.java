/*
 * Serializable holder of four ints named first to fourth, used as the element type of
 * ChapterPurchaseInfo.bundles.
 */
package com.prirenix.app000005.book;

import java.io.Serializable;

public class ValuePair implements Serializable {
    public int first;
    public int second;
    public int third;
    public int fourth;
}
