// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): an ad shown in the app's own views (obfuscated name ae).
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface ae {

    // Clicks and showing of an ad (obfuscated name a)
    interface a_2 {
        // Clicked
        void a(View view, ae ad);

        // Creative clicked
        void b(View view, ae ad);

        // Shown
        void a(ae ad);
    }

    // Title
    String i_();

    // Description
    String j_();

    // Pictures
    List<ac> k();

    // Registers the views that show the ad and take its clicks
    void a(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView, a_2 listener);
}
