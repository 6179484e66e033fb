/*
 * Shows the same click-through guide layouts as InnerGuideActivity, in landscape.
 */
package com.prirenix.app000005.common.guide;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * 横屏的引导浮层页面
 */
public class InnerGuideLandscapeActivity extends InnerGuideActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate, so it is set before the base class
        // inflates the first guide layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }
}
