// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an ad of a feed (obfuscated name y).
package com.bytedance.sdk.openadsdk;

public interface y extends ae {
}
