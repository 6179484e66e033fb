/*
 * View callbacks: one call per loaded MediaInfo item, plus one call when catalog loading ends.
 */
package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.novel.dialog.DialogDetail;

public interface CataLogView {

    void onCataLogEnd();

    void onCataLogItemLoaded(DialogDetail.MediaInfo cataLogsObject);
}
