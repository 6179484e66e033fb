/*
 * Carries no data at all, just a public no-argument constructor.
 */
package com.prirenix.app000005.common.model;

public class EmptyModel {
    public EmptyModel() {
    }
}
