package com.prirenix.app000005.reader.event;

/**
 * A chapter's new pay status, keyed by chapter id.
 */
public class ChapterStatusEvent {
    public int chapterId;
    public int status;

    public ChapterStatusEvent(int chapterId, int status) {
        this.chapterId = chapterId;
        this.status = status;
    }
}
