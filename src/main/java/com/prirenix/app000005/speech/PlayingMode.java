/*
 * State for active playback. Pause and interrupt both call pausePlayback and differ only in the
 * next state: only InterruptedMode resumes when focus comes back.
 */
package com.prirenix.app000005.speech;

/**
 * State in which SpeechPlayer is in when normal playback
 */
public class PlayingMode extends ReadMode {

    private static PlayingMode instance;

    public static PlayingMode getInstance() {
        if (instance == null) {
            synchronized (PlayingMode.class) {
                if (instance == null) {
                    instance = new PlayingMode();
                }
            }
        }

        return instance;
    }

    @Override
    protected void pause() {
        SpeechPlayer.getInstance().mode = PausedMode.getInstance();
        SpeechPlayer.getInstance().pausePlayback();
    }

    @Override
    protected void interrupt() {
        SpeechPlayer.getInstance().mode = InterruptedMode.getInstance();
        // The synthesizer is paused rather than stopped, so resumeFromInterrupt can continue
        // mid-sentence.
        SpeechPlayer.getInstance().pausePlayback();
    }
}
