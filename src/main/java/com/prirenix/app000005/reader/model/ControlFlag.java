/*
 * Mutable holder for one boolean, isControl, given at construction.
 */
package com.prirenix.app000005.reader.model;

public class ControlFlag {

    public boolean isControl;

    public ControlFlag(boolean isControl) {
        this.isControl = isControl;
    }
}
