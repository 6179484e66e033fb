/*
 * Empty class with no fields or methods.
 */
package com.prirenix.app000005.book;

public class ReaderPlaceholder {
}
