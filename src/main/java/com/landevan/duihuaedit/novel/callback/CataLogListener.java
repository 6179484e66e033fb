/*
 * Callback pair that signals the start of catalog loading and then delivers the loaded
 * DialogDetail.
 */
package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.novel.dialog.DialogDetail;

public interface CataLogListener {
    void onStart();
    void onCataLogLoaded(DialogDetail detail);
}
