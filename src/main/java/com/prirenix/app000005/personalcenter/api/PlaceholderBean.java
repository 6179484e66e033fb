/*
 * Declares an empty public class with no fields or methods.
 */
package com.prirenix.app000005.personalcenter.api;

public class PlaceholderBean {
}
