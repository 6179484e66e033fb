package com.prirenix.app000005.common.uibase;

import android.support.v4.app.Fragment;

import com.umeng.a.c_2;

public class BaseFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();

        // Keyed by canonical class name, so each fragment subclass reports separately.
        c_2.a(this.getClass().getCanonicalName());
    }

    @Override
    public void onPause() {
        super.onPause();
        c_2.b(this.getClass().getCanonicalName());
    }
}
