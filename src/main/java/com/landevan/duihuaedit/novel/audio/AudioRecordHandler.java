/*
 * Records microphone audio as AAC in an MPEG-4 file on whatever thread runs it. It polls every 100
 * ms until another thread clears recording or 60 seconds pass. Each tick stores the elapsed
 * seconds and posts messages to the edit page's static handler. The caller must set recording to
 * true before the thread starts, because the loop runs only while it is true.
 */
package com.landevan.duihuaedit.novel.audio;

import android.media.MediaRecorder;
import android.os.Message;
import android.os.SystemClock;

import com.landevan.duihuaedit.novel.NovelEditActivity;

/**
 * 录音到文件，直到 setRecording(false) 或满 60 秒。录音中向编辑页发送音量（3）、
 * 最后 10 秒的剩余秒数（5）和满 60 秒（4）
 */
public class AudioRecordHandler implements Runnable {

    private static final int MAX_SECONDS = 60;

    private final String path;
    /**
     * Volatile because run reads it on the recording thread while the page writes it from another.
     */
    private volatile boolean recording;
    private volatile int recordTime;

    public AudioRecordHandler(String path) {
        this.path = path;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * 已录的秒数
     */
    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    @Override
    public void run() {
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Setup failure returns without posting any message, so the page only sees recording
            // turn false.
            recording = false;
            recorder.release();
            return;
        }
        long start = SystemClock.elapsedRealtime();
        while (recording) {
            // Seconds come from elapsed real time, not from counting ticks, so sleep drift does
            // not shift them.
            int seconds = (int) ((SystemClock.elapsedRealtime() - start) / 1000);
            if (seconds >= MAX_SECONDS) {
                // The page stops the recording and sends the clip
                send(4, null);
                break;
            }
            recordTime = seconds;
            send(3, recorder.getMaxAmplitude());
            // From 50 s on, the remaining seconds go out on every tick: 50 gives 10 and 59 gives
            // 1.
            if (seconds >= MAX_SECONDS - 10) {
                send(5, MAX_SECONDS - seconds);
            }
            SystemClock.sleep(100);
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Nothing was recorded
        }
        recorder.release();
    }

    private void send(int what, Object obj) {
        Message msg = NovelEditActivity.uiHandler.obtainMessage(what, obj);
        NovelEditActivity.uiHandler.sendMessage(msg);
    }
}
