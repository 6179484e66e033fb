/*
 * Mutable holder for one int style value, given at construction.
 */
package com.prirenix.app000005.reader.model;

public class StyleHolder {

    public int style;

    public StyleHolder(int style) {
        this.style = style;
    }
}
