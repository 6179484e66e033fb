package platform.push.network;

import android.content.Context;

/**
 * Base of the managers the push service starts and resets.
 */
public abstract class IMManager {
    protected Context ctx;

    public void onStartIMManager(Context ctx) {
        this.ctx = ctx;
        doOnStart();
    }

    public abstract void doOnStart();

    public abstract void reset();
}
