/*
 * Reports each fragment to the analytics SDK as a page from onResume to onPause, named by its
 * class's canonical name, which is null for anonymous subclasses.
 */
package com.prirenix.app000005.common.uibase;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(this.getClass().getCanonicalName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getCanonicalName());
    }
}
