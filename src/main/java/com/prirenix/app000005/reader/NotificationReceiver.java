/*
 * Maps notification control actions to SpeechPlayer commands. Play resumes, pause pauses and close
 * stops. Next and previous take effect only while playing. Any other action, including
 * ACTION_NOTIFICATION, brings up ReaderActivity instead.
 */
package com.prirenix.app000005.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prirenix.app000005.speech.SpeechPlayer;

public class NotificationReceiver extends BroadcastReceiver {
    // 定义动作
    public static final String ACTION_PLAY = "com.landevan.reader.AUDIO_PLAY";
    public static final String ACTION_NOTIFICATION = "com.landevan.reader.AUDIO_NOTIFICATION";
    public static final String ACTION_PAUSE = "com.landevan.reader.AUDIO_PAUSE";
    public static final String ACTION_CLOSE = "com.landevan.reader.AUDIO_CLOSE";
    public static final String ACTION_PRE = "com.landevan.reader.AUDIO_PRE";
    public static final String ACTION_NEXT = "com.landevan.reader.AUDIO_NEXT";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("NotificationReceiver", "onReceive: " + intent.getAction());
        String action = intent.getAction();
        if (action.equals(ACTION_PLAY)) {
            SpeechPlayer.getInstance().resumeReading();
        } else if (action.equals(ACTION_PAUSE)) {
            SpeechPlayer.getInstance().pauseReading();
        } else if (action.equals(ACTION_CLOSE)) {
            SpeechPlayer.getInstance().stopReading();
        } else if (action.equals(ACTION_NEXT)) {
            // When not playing, next and previous do nothing; next calls seekBy(1) and previous
            // calls seekTo(1).
            if (SpeechPlayer.getInstance().isPlaying()){
                SpeechPlayer.getInstance().seekBy(1);
            }
        } else if (action.equals(ACTION_PRE)) {
            if (SpeechPlayer.getInstance().isPlaying()){
                SpeechPlayer.getInstance().seekTo(1);
            }
        }else{
            // Fallback for every unmatched action: it launches ReaderActivity with a launcher MAIN
            // intent. FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
            // Activity, and RESET_TASK_IF_NEEDED applies when an existing task is brought to the
            // front.
            Intent openActivityIntent = new Intent(Intent.ACTION_MAIN);
            openActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            openActivityIntent.setClass(context, ReaderActivity.class);
            openActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(openActivityIntent);
        }
    }
}
