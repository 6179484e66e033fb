/*
 * MyCreatePresenter receives pages through onSuccess, and end then stops the refresh or load-more.
 */
package com.landevan.duihuaedit.personal.callbacklistener;

import com.landevan.duihuaedit.personal.bean.CreateObject;

public interface OnGetMyCreateListener
{
    void onSuccess(CreateObject createObject);
    void end();
}
