/*
 * Wraps one public, reassignable String that the constructor sets.
 */
package com.prirenix.app000005.personalcenter.data;

public class DataHolder {
    public String data;

    public DataHolder(String data) {
        this.data = data;
    }
}
