/*
 * An empty class that declares no fields, methods or supertype.
 */
package com.prirenix.app000005.bookshelf.model;

public class BookshelfPlaceholder {
}
