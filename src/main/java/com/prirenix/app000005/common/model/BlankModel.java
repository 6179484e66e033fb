/*
 * Has no fields or behaviour, only an explicit public no-argument constructor.
 */
package com.prirenix.app000005.common.model;

public class BlankModel {
    public BlankModel() {
    }
}
