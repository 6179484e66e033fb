/*
 * Provides a click listener whose handler leaves every clicked view untouched.
 */
package com.landevan.duihuaedit.main

import android.view.View
import com.prirenix.app000005.common.OnNoRepeatClickListener

internal class InitViewClickListener : OnNoRepeatClickListener() {
    /**
     * The view argument is never read, so null is harmless.
     */
    override fun onNoRepeatClick(v: View?) {
        // Clicks are deliberately ignored.
    }
}
