/*
 * Pairs a SectionCard with an int order, both set by the constructor.
 */
package com.prirenix.app000005.speech;

import com.prirenix.app000005.book.SectionCard;

public class OrderedData {
    public int order;
    public SectionCard data;

    public OrderedData(int order, SectionCard data) {
        this.order = order;
        this.data = data;
    }
}
