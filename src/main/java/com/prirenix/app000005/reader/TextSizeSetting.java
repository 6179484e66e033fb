/*
 * Immutable group of three reader text sizes: small title, large title and body, fixed at
 * construction.
 */
package com.prirenix.app000005.reader;

class TextSizeSetting {
    final int titleSmallTextSize;
    final int titleLargeTextSize;
    final int bodyTextSize;

    TextSizeSetting(int titleSmallTextSize, int titleLargeTextSize, int bodyTextSize) {
        this.titleSmallTextSize = titleSmallTextSize;
        this.titleLargeTextSize = titleLargeTextSize;
        this.bodyTextSize = bodyTextSize;
    }
}
