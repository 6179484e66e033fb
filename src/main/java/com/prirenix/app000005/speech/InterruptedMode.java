/*
 * State that SpeechPlayer enters through PlayingMode.interrupt when audio focus is lost. Regaining
 * focus and an explicit resume both return to PlayingMode through resumeFromInterrupt, which
 * requests focus again before resuming the synthesizer.
 */
package com.prirenix.app000005.speech;

/**
 * State in which SpeechPlayer is in when interrupted by other audio services
 */
public class InterruptedMode extends ReadMode {

    private static InterruptedMode instance;

    public static InterruptedMode getInstance(){
        if (instance == null) {
            synchronized (InterruptedMode.class) {
                if (instance == null) {
                    instance = new InterruptedMode();
                }
            }
        }

        return instance;
    }

    @Override
    protected void resumeOnInterrupt() {
        SpeechPlayer.getInstance().mode = PlayingMode.getInstance();
        SpeechPlayer.getInstance().resumeFromInterrupt();
    }

    @Override
    protected void resume() {
        // Same path as resumeOnInterrupt, so a manual resume after focus loss also asks for focus
        // again.
        SpeechPlayer.getInstance().mode = PlayingMode.getInstance();
        SpeechPlayer.getInstance().resumeFromInterrupt();
    }

}
