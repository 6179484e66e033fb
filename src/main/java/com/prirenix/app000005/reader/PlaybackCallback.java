package com.prirenix.app000005.reader;

/**
 * Playback states reported to a player's listeners.
 */
public interface PlaybackCallback {
    void onPrepare();

    void onPlay();

    void onResume();

    void onPause();

    void onStop();

    void onProgress(int pos, int duration);

    void onComplete(int errorCode);

    void onError(String msg);

    void onRelease();
}
