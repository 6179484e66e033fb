/*
 * Base state for SpeechPlayer. Each action only logs an error unless a subclass overrides it,
 * except stop, which the shown states inherit unchanged: it returns to IdleMode and releases the
 * session.
 */
package com.prirenix.app000005.speech;

import android.util.Log;

/**
 * Current Mode of SpeechPlayer
 */
public class ReadMode {

    /**
     * Calls made in the wrong state are logged and ignored, never thrown.
     */
    protected void startRead() {
        Log.e(getClass().getSimpleName(), "startRead not supported");
    }

    protected void stop() {
        SpeechPlayer.getInstance().mode = IdleMode.getInstance();
        SpeechPlayer.getInstance().release();
    }

    protected void pause() {
        Log.e(getClass().getSimpleName(), "pause not supported");
    }

    protected void resume() {
        Log.e(getClass().getSimpleName(), "resume not supported");
    }

    protected void interrupt() {
        Log.e(getClass().getSimpleName(), "interrupt not supported");
    }

    protected void resumeOnInterrupt() {
        Log.e(getClass().getSimpleName(), "resumeOnInterrupt not supported");
    }
}
