/*
 * Receives media-button broadcasts. On a key-down while SpeechPlayer is not idle, the play/pause
 * and headset-hook keys flip speech between paused and resumed. Any key-down in that state is
 * consumed through abortBroadcast, so receivers later in an ordered broadcast do not get it.
 * Key-up events and presses while idle pass through.
 */
package com.prirenix.app000005.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.prirenix.app000005.speech.SpeechPlayer;

/**
 * 监听耳机事件
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    private static String TAG = "MediaButtonReceiver";

    /**
     * 上一次keycode
     */
    private int lastKeyCode = 0;
    /**
     * 上一次keyevent时间
     */
    private long lastEventTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        /**
         * 获取按键事件的事件对象
         */
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // keyEvent is only dereferenced inside this branch, so other actions do not touch it.
        if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            /**
             * 获取keyCode
             */
            int keyCode = keyEvent.getKeyCode();
            /**
             * 获取按键动作
             */
            int keyAction = keyEvent.getAction();
            long eventTime = keyEvent.getEventTime();
            StringBuilder sb = new StringBuilder();
            if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {
                sb.append("KEYCODE_MEDIA_NEXT");
            }
            // Acting only on ACTION_DOWN makes one physical press, which sends a down and an up
            // event, toggle once instead of twice.
            if (keyAction == KeyEvent.ACTION_DOWN && !SpeechPlayer.getInstance().isIdle()) {
                if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == keyCode) {
                    togglePlayback();
                }
                if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
                    togglePlayback();
                }
                // Runs for every key-down in this state, including keys that trigger nothing here,
                // such as KEYCODE_MEDIA_NEXT.
                abortBroadcast();
            }
        }
    }

    /**
     * Decides from SpeechPlayer's current state: if playing it pauses, in any other state it
     * resumes.
     */
    private void togglePlayback() {
        if (SpeechPlayer.getInstance().isPlaying()) {
            SpeechPlayer.getInstance().pauseReading();
        }else{
            SpeechPlayer.getInstance().resumeReading();
        }
    }
}
