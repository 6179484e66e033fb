// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): loads ads (obfuscated name q).
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface q {

    // Answer of a feed ad request (obfuscated name c)
    interface c_2 {
        void a(int code, String message);

        void a(List<y> ads);
    }

    // Requests feed ads
    void a(a_2 adSlot, c_2 listener);
}
