/*
 * Handles one parsed Schema link, given a Context and a Bundle, and returns a boolean result.
 */
package com.landevan.duihuaedit.common.utils.jump;

import android.content.Context;
import android.os.Bundle;

import com.landevan.duihuaedit.common.utils.Schema;

public interface Action {
    boolean execute(Context context, Schema schema, Bundle bundle);
}
