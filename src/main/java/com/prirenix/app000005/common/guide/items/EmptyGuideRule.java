/*
 * Declares an empty class with no fields or methods.
 */
package com.prirenix.app000005.common.guide.items;

public class EmptyGuideRule {
}
