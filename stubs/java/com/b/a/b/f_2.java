// Stand-in for an obfuscated view-events library (com.b.a, RxBinding's RxView as the app calls it): clicks of a view.
package com.b.a.b;

import android.view.View;

public final class f_2 {
    private f_2() {
    }

    // The clicks of a view
    public static ViewClicks d(View view) {
        return new ViewClicks(view);
    }
}
