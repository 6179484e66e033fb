/*
 * A single no-argument callback that signals a failed request.
 */
package com.landevan.duihuaedit.personal.callbacklistener;

public interface OnFailureListener {
    void onFailure();
}
