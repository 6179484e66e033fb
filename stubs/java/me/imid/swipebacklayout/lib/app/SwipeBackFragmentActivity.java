// Stand-in for the swipebacklayout library (me.imid.swipebacklayout): a support FragmentActivity closed by a swipe.
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackFragmentActivity extends FragmentActivity {
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setEnableGesture(isSwipeBackEnabled());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    // Subclasses answer whether the swipe closes them; setSwipeBackEnable changes it later.
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    // BaseActivity calls this as a() (decompiler name): mend the caller to getSwipeBackLayout().
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }
}
