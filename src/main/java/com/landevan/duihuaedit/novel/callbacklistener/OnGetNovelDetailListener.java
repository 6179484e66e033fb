/*
 * Callback pair for a novel detail request: the parsed book on success, or a bare failure signal.
 */
package com.landevan.duihuaedit.novel.callbacklistener;

import com.landevan.duihuaedit.main.bean.BookItem;

/**
 * 获取小说详情的回调
 */
public interface OnGetNovelDetailListener {

    void onSuccess(BookItem bookItem);

    void onFail();
}
