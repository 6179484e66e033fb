/*
 * Idle, starting state of the SpeechPlayer state machine, and the only shown state whose startRead
 * does any work: it switches to PlayingMode and then acts on the current chapter's kind.
 */
package com.prirenix.app000005.speech;

/**
 * Initial State object in SpeechPlayer
 */
public class IdleMode extends ReadMode {

    private static IdleMode instance;

    /**
     * Lazy singleton built with double-checked locking, so every caller shares one instance.
     */
    public static IdleMode getInstance(){
        if (instance == null) {
            synchronized (IdleMode.class) {
                if (instance == null) {
                    instance = new IdleMode();
                }
            }
        }

        return instance;
    }

    @Override
    protected void startRead() {
        // The mode is set before the switch, so kind 9 leaves Idle through PlayingMode's inherited
        // stop; a kind with no case is left in PlayingMode with nothing started.
        SpeechPlayer.getInstance().mode = PlayingMode.getInstance();
        switch (PlaybackController.getInstance().chapter.kind) {
            case 0:
                SpeechPlayer.getInstance().startChapter();
                break;
            case 1:
                PlaybackController.getInstance().nextChapter(1);
                break;
            case 5:
            case 6:
            case 7:
                SpeechPlayer.getInstance().playPurchaseNotice();
                break;
            case 9:
                SpeechPlayer.getInstance().stopReading();
                break;
        }
    }

}
