/*
 * A single-method listener that LikeUtils calls after a successful like updates its view.
 */
package com.landevan.duihuaedit.common.utils;

public interface Callback {
    void onLiked();
}
