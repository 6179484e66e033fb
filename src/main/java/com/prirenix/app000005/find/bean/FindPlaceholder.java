/*
 * An empty type with no fields or methods.
 */
package com.prirenix.app000005.find.bean;

public class FindPlaceholder {
}
