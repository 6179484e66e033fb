/*
 * Callback contract for speech playback: position and chapter changes, plus start, stop, pause and
 * resume.
 */
package com.prirenix.app000005.speech;

import com.prirenix.app000005.book.BookInfo;

public interface PlaybackListener {
    void onPositionChanged(SpeechProgress position);

    void onChapterChanged(BookInfo novel, int chapterOrder);

    void onPlayStart();

    void onPlayStop();

    void onPlayPause();

    void onPlayResume();
}
