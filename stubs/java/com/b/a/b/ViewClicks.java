// Stand-in for an obfuscated view-events library (com.b.a, RxBinding's RxView as the app calls it): the clicks of one view.
package com.b.a.b;

import android.os.SystemClock;
import android.view.View;

import java.util.concurrent.TimeUnit;

public class ViewClicks {

    public interface Consumer {
        void accept(Object click);
    }

    private final View view;
    private long windowMillis;

    ViewClicks(View view) {
        this.view = view;
    }

    // Throttle: after a click, further clicks within the window are dropped
    public ViewClicks n(long window, TimeUnit unit) {
        windowMillis = unit.toMillis(window);
        return this;
    }

    // Subscribe: the consumer gets each click that passes
    public void g(final Consumer consumer) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -1;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (last < 0 || now - last >= windowMillis) {
                    last = now;
                    consumer.accept(v);
                }
            }
        });
    }
}
