package com.prirenix.app000005.noveldownload.event;

/**
 * Posted by NovelDownLoadManager each time a chapter has been downloaded and saved.
 */
public class DownloadEvent {
    public int chapterOrder;
}
