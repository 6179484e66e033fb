/*
 * Callback pair that MainModel's response handlers call, with the parsed page on success or on
 * failure.
 */
package com.landevan.duihuaedit.main.callback;

import com.landevan.duihuaedit.main.bean.MainObject;

/**
 * 获取首页数据接口
 */
public interface OnGetMainDataListener {

    void onFailed();

    void onSuccess(MainObject data);
}
