/*
 * Callbacks for a start signal and for a delivered CreateCover.
 */
package com.landevan.duihuaedit.personal.callbacklistener;

import com.landevan.duihuaedit.personal.CreateCover;

public abstract interface OnGetUserListener {
    void onStart();
    void onGetUser(CreateCover createCover);
}
