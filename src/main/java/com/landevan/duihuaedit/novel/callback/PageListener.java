/*
 * Single callback that hands a loaded UserListResponse to its implementer.
 */
package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.novel.dialog.UserListResponse;

public interface PageListener {

    void onPageLoaded(UserListResponse t);

}
