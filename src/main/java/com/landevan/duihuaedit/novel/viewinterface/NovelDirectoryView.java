/*
 * Contract for a list screen backed by CommentItem entries, with loading, empty and refresh
 * states, plus getters for the book, sort order and parameters that callers use to build a
 * request.
 */
package com.landevan.duihuaedit.novel.viewinterface;

import com.landevan.duihuaedit.novel.dialog.CommentItem;
import com.landevan.duihuaedit.novel.dialog.CommentPage;

import java.util.ArrayList;

public interface NovelDirectoryView {
    void setCurrentChapter(CommentPage chapterItem);

    String getBookName();

    ArrayList<CommentItem> getChapterList();

    void showLoading();

    void hideLoading();

    void showEmpty();

    String getSortOrder();

    void reload();

    void finishRefresh();

    String getLastParam();

    String getNovelId();
}
