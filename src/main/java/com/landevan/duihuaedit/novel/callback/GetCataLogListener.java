package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.novel.bean.CataLogsObject;

public interface GetCataLogListener {

    /**
     * CataLogModel forwards the response here unchanged, so it may be null.
     */
    void onCataLogsLoaded(CataLogsObject cataLogsObject);
}
