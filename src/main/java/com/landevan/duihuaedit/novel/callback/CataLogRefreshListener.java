/*
 * Single callback that is handed the DialogDetail whenever the catalog changes.
 */
package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.novel.dialog.DialogDetail;

public interface CataLogRefreshListener {
    void  onCataLogChanged(DialogDetail detail);
}
