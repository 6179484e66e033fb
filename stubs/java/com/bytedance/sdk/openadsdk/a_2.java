// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): what an ad request asks for (obfuscated name a).
package com.bytedance.sdk.openadsdk;

public class a_2 {
    private String codeId;
    private boolean supportDeepLink;
    private int width;
    private int height;
    private int adCount;

    // Builder (obfuscated name a)
    public static class a_3 {
        private final a_2 slot = new a_2();

        // Ad slot id
        public a_3 a(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        // Whether the ad may open another app
        public a_3 a(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        // Picture size in pixels
        public a_3 a(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        // Number of ads
        public a_3 a(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public a_2 a() {
            return slot;
        }
    }
}
