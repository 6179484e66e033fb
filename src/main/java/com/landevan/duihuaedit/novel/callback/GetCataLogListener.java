/*
 * Callback that receives a ChapterListResponse; CataLogPresenter implements it to get CataLogModel
 * results.
 */
package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.novel.dialog.ChapterListResponse;

public interface GetCataLogListener {

    void onCataLogsLoaded(ChapterListResponse cataLogsObject);
}
