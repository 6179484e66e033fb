/*
 * Wraps a single order number set by the only constructor. The field initializer runs before the
 * constructor body, so the passed value, not 0, is what remains.
 */
package com.prirenix.app000005.book;

public class OrderNumber {
    public OrderNumber(int order) {
        orderNum = order;
    }

    public int orderNum = 0;
}
