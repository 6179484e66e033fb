/*
 * The paused state of SpeechPlayer, held as one lazily created instance; resume switches the
 * player's mode to the playing state before asking it to resume from the interruption.
 */
package com.prirenix.app000005.speech;

/**
 * State in which SpeechPlayer is in when paused by the user
 */
public class PausedMode extends ReadMode {

    private static PausedMode instance;

    public static PausedMode getInstance() {
        if (instance == null) {
            synchronized (PausedMode.class) {
                if (instance == null) {
                    instance = new PausedMode();
                }
            }
        }

        return instance;
    }

    @Override
    protected void resume() {
        SpeechPlayer.getInstance().mode = PlayingMode.getInstance();
        SpeechPlayer.getInstance().resumeFromInterrupt();
    }
}
