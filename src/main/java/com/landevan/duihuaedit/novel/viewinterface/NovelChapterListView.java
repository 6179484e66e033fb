/*
 * Contract for a chapter-list screen: it exposes the chapter items and the book id, and lets
 * callers select a chapter or refresh the list.
 */
package com.landevan.duihuaedit.novel.viewinterface;

import com.landevan.duihuaedit.novel.dialog.ChapterListResponse;

import java.util.ArrayList;

public interface NovelChapterListView {

    void selectChapter(int i);

    ArrayList<ChapterListResponse.ChapterItem> getChapters();

    void refreshChapters();
    String getBookId();
}
