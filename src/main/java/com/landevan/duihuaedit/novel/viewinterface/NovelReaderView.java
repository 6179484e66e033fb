/*
 * Contract for a reader screen covering loading and error states, chapter navigation by id,
 * paging, display settings such as brightness, night mode and auto-scroll, and role and dialog
 * collections for the current chapter.
 */
package com.landevan.duihuaedit.novel.viewinterface;

import com.landevan.duihuaedit.model.ShareInfo;
import com.landevan.duihuaedit.novel.dialog.DialogDetail.DialogItem;
import com.landevan.duihuaedit.novel.dialog.DialogDetail.RoleInfo;

import java.util.ArrayList;
import java.util.HashMap;

public interface NovelReaderView {

    void showReaderLoading();

    void showContent();

    void showReaderError();

    String getChapterTitle();

    boolean isFavorite();

    String getContent();

    int getFontSize();

    String getBookId();

    void setContentText(String str);

    void setSettings(ShareInfo shareInfo);

    void setPageIndex(int i);

    void setBrightness(int i);

    void setNightMode(boolean z);

    void setAutoScroll(boolean z);

    String getNextChapterId();

    String getPrevChapterId();

    /**
     * Keys are strings and values are RoleInfo entries, not chapter objects.
     */
    HashMap<String, RoleInfo> getChapterMap();

    ArrayList<RoleInfo> getChapterList();

    /**
     * Holds DialogDetail.DialogItem elements.
     */
    ArrayList<DialogItem> getBookmarks();

    void nextPage();

    void prevPage();

    int getCurrentPage();

    void reloadChapter();

    void saveProgress();

    RoleInfo getCurrentChapter();

    String getChapterUrl();

    String getNovelId();
}
