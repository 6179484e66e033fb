/*
 * Callbacks a reader raises for taps, chapter and progress changes, menu visibility, closing, text
 * selection, and the start and end of page turns.
 */
package com.prirenix.app000005.reader;

/**
 * Reader监听事件
 */
public interface ReaderListener {

    void onReaderTap();

    void onChapterChanged(String title);

    void onProgressChanged(int progress);

    void onMenuHide();

    void onMenuShow();

    void onReaderClose();

    void onSelectionChanged(int start, int end);

    void onPageTurnStart();

    void onPageTurnEnd();

}
