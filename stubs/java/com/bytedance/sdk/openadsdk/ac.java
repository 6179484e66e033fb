// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a picture of an ad (obfuscated name ac).
package com.bytedance.sdk.openadsdk;

public interface ac {
    // Picture url
    String c();

    // Whether the picture can be shown
    boolean d();
}
