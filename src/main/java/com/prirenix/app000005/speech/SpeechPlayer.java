/*
 * Reads a chapter aloud one sentence at a time, taking text and position from PlaybackController
 * and synthesizing it with a SpeechSynthesizer obtained from TtsManager. The synthesizer's PCM
 * bytes are written into a streaming 16 kHz mono AudioTrack. Public commands go through the
 * current ReadMode, which switches mode and calls back into the package-private methods here.
 * Synthesizer callbacks become Handler messages that advance sentences, update listeners or stop,
 * and audio focus changes feed the same modes. startPlayback must run first, since most methods do
 * nothing while the synthesizer is null.
 */
package com.prirenix.app000005.speech;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.prirenix.app000005.Application;
import com.prirenix.app000005.active.ActiveRecorder;
import com.prirenix.app000005.active.promotion.PromotionRecord;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.common.utils.AppStatusUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.reader.LineContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Core class of the reading module
 */
public class SpeechPlayer {

    private static SpeechPlayer instance;
    private SpeechSynthesizer synthesizer;

    /**
     * Open reading session; saveSession closes and records it and starts a new one, so each record
     * covers the time since the previous start or save.
     */
    PromotionRecord promotionRecord = new PromotionRecord();

    /**
     * Sleep-timer deadline in epoch milliseconds, 0 meaning none. It is checked only when a
     * sentence finishes, so reading stops after the sentence that crosses it; release resets it to
     * 0.
     */
    private long stopTime = 0;

    /**
     * Cleared by startPlayback and by release, so listeners must be added after startPlayback in
     * each session.
     */
    private ArrayList<PlaybackListener> listeners = new ArrayList<>();

    public ReadMode getMode() {
        return mode;
    }

    public ReadMode mode = IdleMode.getInstance();

    /**
     * Sent when a sentence's synthesis or speech starts, making listeners refresh their position.
     */
    private final int messageProgress = 1;

    /**
     * Sent when a sentence utterance finishes; the handler then advances one sentence or stops for
     * the timer.
     */
    private final int messageSpeechFinish = 2;

    private final int messageCodeThree = 3;

    /**
     * Sent when the chapter-title utterance starts.
     */
    private final int messageCodeFour = 4;
    private final int messageCodeFive = 5;
    /**
     * Posted by synthesizeCurrent, as the literal 6, for chapter kind 9.
     */
    private final int messageCodeSix = 6;
    public SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    /**
     * Only the audio-focus plumbing is set up here; the synthesizer and the AudioTrack wait for
     * startPlayback.
     */
    private SpeechPlayer() {
        audioManager = (AudioManager) Application.getInstance().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener();
    }

    public static SpeechPlayer getInstance() {
        if (instance == null) {
            synchronized (SpeechPlayer.class) {
                if (instance == null) {
                    instance = new SpeechPlayer();
                }
            }
        }

        return instance;
    }

    /**
     * Stops the current utterance, switches TtsManager to the male voice and, if asked, restarts
     * the current sentence so the change is heard at once.
     */
    public void stopSpeech(boolean shouldResume) {
        if (synthesizer != null) {
            synthesizer.stop();
            TtsManager.getInstance().useMaleVoice();
            if (shouldResume) {
                synthesizeCurrent();
            }
        }
    }

    public void cancelSpeech(boolean shouldResume) {
        if (synthesizer != null) {
            synthesizer.stop();
            TtsManager.getInstance().useFemaleVoice();
            if (shouldResume) {
                synthesizeCurrent();
            }
        }
    }

    /**
     * Stopping first makes the new speed take effect when the current sentence is re-synthesized.
     */
    public void setSpeed(String speed, boolean shouldResume) {
        if (synthesizer != null) {
            synthesizer.stop();
            synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speed);
            if (shouldResume) {
                synthesizeCurrent();
            }
        }
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long tickTime) {
        stopTime = tickTime;
    }

    public boolean isReady() {
        return synthesizer != null;
    }

    /**
     * InterruptedMode is not counted as playing.
     */
    public boolean isPlaying() {
        return mode instanceof PlayingMode;
    }

    public boolean isIdle() {
        return mode instanceof IdleMode;
    }

    public void loadChapter(BookInfo book, int chapter, ArrayList<LineContent> lines) {
        PlaybackController.getInstance().loadChapter(book, chapter, lines);
    }

    public BookInfo getNovel() {
        return PlaybackController.getInstance().novel;
    }

    /**
     * The synthesizer is fetched once and kept across sessions, and its listener is attached at
     * that moment; the track's buffer is the platform minimum for 16 kHz, 16-bit mono.
     */
    public void startPlayback() {
        if (synthesizer == null) {
            synthesizer = TtsManager.getInstance().getSynthesizer();
            synthesizer.setSpeechSynthesizerListener(utteranceListener);
        }
        listeners.clear();
        int bufferSize = AudioTrack.getMinBufferSize(16000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                16000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize,
                AudioTrack.MODE_STREAM);
        // Started in streaming mode, so bytes written by onSynthesizeDataArrived play as they
        // arrive.
        audioTrack.play();
    }

    /**
     * Acts on the synthesizer only, without changing mode or notifying listeners, unlike
     * pauseReading.
     */
    public void pause() {
        if (synthesizer != null) {
            synthesizer.pause();
        }
    }

    public void resume() {
        if (synthesizer != null) {
            synthesizer.resume();
        }
    }

    /**
     * Moves by sentence through PlaybackController.previousSentence.
     */
    public void previousChapter() {
        PlaybackController.getInstance().previousSentence();
    }

    public void nextChapter() {
        PlaybackController.getInstance().nextSentence();
    }

    public void restartReading() {
        synthesizeCurrent();
    }

    /**
     * Delegates to PlaybackController.rewind; ignored before startPlayback.
     */
    public void seekTo(int num) {
        if (synthesizer != null) {
            PlaybackController.getInstance().rewind(num);
        }
    }

    /**
     * The handler calls this with 1 after each finished sentence to step forward.
     */
    public void seekBy(int num) {
        if (synthesizer != null) {
            PlaybackController.getInstance().fastForward(num);
        }
    }

    /**
     * Opens a fresh session record, then lets the mode act: IdleMode starts reading, while
     * PlayingMode and InterruptedMode only log.
     */
    public void startReading() {
        if (synthesizer != null) {
            promotionRecord = new PromotionRecord();
            promotionRecord.startTime = System.currentTimeMillis();
            mode.startRead();
        }
    }

    /**
     * Example: a record started at 1000 ms and saved at 5000 ms is stored as 1000 to 5000, and the
     * next one starts at 5000; type and name are set only when chapter and novel id exist.
     */
    public void saveSession() {
        ChapterPurchaseInfo chapterPurchaseInfo = PlaybackController.getInstance().chapter;
        if (chapterPurchaseInfo != null) {
            promotionRecord.type = chapterPurchaseInfo.orderNum;
        }
        promotionRecord.endTime = System.currentTimeMillis();
        if (PlaybackController.getInstance().novel != null && PlaybackController.getInstance().novel.novelId != null) {
            promotionRecord.name =PlaybackController.getInstance().novel.novelId;
        }
        ActiveRecorder.record(promotionRecord);
        promotionRecord = new PromotionRecord();
        promotionRecord.startTime = System.currentTimeMillis();
    }

    /**
     * Saving before each mode change means every stop, pause or resume splits the session record.
     */
    public void stopReading() {
        if (synthesizer != null) {
            saveSession();
            mode.stop();
        }
    }

    public void resumeReading() {
        if (synthesizer != null) {
            saveSession();
            mode.resume();
        }
    }

    public void pauseReading() {
        if (synthesizer != null) {
            saveSession();
            mode.pause();
        }
    }

    /**
     * Focus is requested before the null check, and its result is not used.
     */
    void resumeFromInterrupt() {
        requestAudioFocus();
        if (synthesizer != null) {
            synthesizer.resume();
            for (PlaybackListener listener : listeners) {
                listener.onPlayStart();
            }
        }
    }

    /**
     * Listeners learn the chapter index before its first sentence is synthesized.
     */
    void startChapter() {
        requestAudioFocus();
        if (synthesizer != null) {
            for (PlaybackListener listener : listeners) {
                listener.onChapterChanged(PlaybackController.getInstance().novel, PlaybackController.getInstance().chapterIndex);
            }
            synthesizeCurrent();
        }
    }

    /**
     * onPlayStop goes out before the list is cleared, so each registration ends with the session.
     */
    void release() {
        if (synthesizer != null) {
            stopTime = 0;
            synthesizer.stop();
            for (PlaybackListener listener : listeners) {
                listener.onPlayStop();
            }
            listeners.clear();
            PlaybackController.getInstance().reset();
            abandonAudioFocus();
        }
        // The track is released whenever it is initialized, even if the synthesizer was never set.
        if(audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED){
            audioTrack.stop();
            audioTrack.release();
        }
    }

    void pausePlayback() {
        if (synthesizer != null) {
            synthesizer.pause();
            for (PlaybackListener listener : listeners) {
                listener.onPlayPause();
            }
        }
    }

    /**
     * Only chapter kind 0 reports a position; other kinds send nothing.
     */
    void notifyProgress() {
        if (synthesizer != null) {
            switch (PlaybackController.getInstance().chapter.kind) {
                case 0:
                    SpeechProgress progress = PlaybackController.getInstance().getPosition();
                    for (PlaybackListener listener : listeners) {
                        listener.onPositionChanged(progress);
                    }
                    break;
            }
        }
    }

    /**
     * Forces PlayingMode whatever the prior state, then acts on the chapter kind; a null chapter
     * maps to -1, which matches no case.
     */
    void synthesizeCurrent() {
        if (synthesizer != null) {
            mode = PlayingMode.getInstance();
            switch (PlaybackController.getInstance().chapter == null ? -1 : PlaybackController.getInstance().chapter.kind) {
                case 0:
                    SpeechProgress progress = PlaybackController.getInstance().getPosition();
                    // Offset and length both 0 mark the start of the chapter: the title is queued
                    // first with id "-1000", whose finish the listener ignores, so the sentence
                    // queued next plays after it.
                    if (progress != null && progress.offset == 0 && progress.length == 0) {
                        synthesizer.synthesize(PlaybackController.getInstance().chapter.title, "-1000");
                    }

                    // A null sentence means there is no more text, so reading stops.
                    String sentence = PlaybackController.getInstance().getCurrentSentence();
                    if (sentence != null) {
                        // No utterance id is given, so its callbacks match neither "-1000" nor
                        // "10001" and finishing it advances the position.
                        synthesizer.synthesize(sentence);
                        Map<String, String> data = new HashMap<>();
                        // Tags the event with whether the app was in the foreground.
                        data.put("STATE",  AppStatusUtils.isForeground(Application.getInstance()) ? "FOREGROUND" : "BACKGROUND");
                        MobclickAgent.onEventValue(Application.getInstance().getApplicationContext(), "NOVEL_SPEAK_TIME", data, sentence.length());// 每次tts合成多少字
                    } else {
                        stopReading();
                    }
                    break;
                case 1:
                    // Kind 1 goes straight on to the next chapter through PlaybackController.
                    PlaybackController.getInstance().nextChapter(1);
                    break;
                case 5:
                case 6:
                case 7:
                    playPurchaseNotice();
                    break;
                case 9:
                    handler.sendEmptyMessage(6);
                    break;
            }
        }
    }

    public void addListener(PlaybackListener onSpeakListener) {
        listeners.add(onSpeakListener);
    }
    /**
     * Routes by utterance id: "-1000" is the chapter title, "10001" the purchase notice, and any
     * other id is a sentence.
     */
    private SpeechSynthesizerListener utteranceListener = new SpeechSynthesizerListener() {

        @Override
        public void onError(String utteranceId, SpeechError error) {
            log("onError:" + utteranceId + "," + error);
            // Any synthesis error ends reading and records the session.
            stopReading();
        }

        @Override
        public void onSpeechStart(String utteranceId) {
            log("onSpeechStart:" + utteranceId);
            if ("-1000".equals(utteranceId)) {
                handler.sendEmptyMessage(messageCodeFour);
            } else {
                handler.sendEmptyMessage(messageProgress);
            }
        }

        @Override
        public void onSpeechFinish(String utteranceId) {
            log("onSpeechFinish:" + utteranceId);
            // The notice ending stops reading; a title ending is ignored.
            if ("10001".equals(utteranceId)) {
                stopReading();
            } else if (!"-1000".equals(utteranceId)) {
                handler.sendEmptyMessage(messageSpeechFinish);
            }
        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {
            log("onSpeechProgressChanged:" + utteranceId + "," + progress);

        }

        @Override
        public void onSynthesizeStart(String utteranceId) {
            log("onSynthesizeStart:" + utteranceId);
            if ("-1000".equals(utteranceId)) {
                handler.sendEmptyMessage(messageCodeFour);
            } else {
                handler.sendEmptyMessage(messageProgress);
            }
        }

        @Override
        public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
            log("onSynthesizeDataArrived:" + utteranceId + "," + progress);
            // Bytes are written in arrival order with the default blocking write, which waits for
            // buffer space in streaming mode.
            audioTrack.write(audioData,0,audioData.length);
        }

        @Override
        public void onSynthesizeFinish(String utteranceId) {
            log("onSynthesizeFinish:" + utteranceId);
            if("10001".equals(utteranceId)){
                stopReading();
            }
            else if (!"-1000".equals(utteranceId)) {
                handler.sendEmptyMessage(messageSpeechFinish);
            }
        }
    };

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that first creates
     * SpeechPlayer, and listener callbacks from it arrive there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case messageProgress:
                    SpeechProgress progress = PlaybackController.getInstance().getPosition();
                    for (PlaybackListener listener : listeners) {
                        listener.onPositionChanged(progress);
                    }
                    break;
                case messageSpeechFinish:
                    // Example: with stopTime at 10000 ms, a sentence ending at 10500 stops
                    // reading, while one ending at 9500 moves on by one.
                    if (stopTime != 0 && stopTime <= System.currentTimeMillis()) {
                        stopReading();
                    } else {
                        seekBy(1);
                    }
                    // After a stop through the inherited stop, release has already emptied the
                    // list, so onPlayResume reaches listeners only when reading moves on.
                    for (PlaybackListener listener : listeners) {
                        listener.onPlayResume();
                    }
                    break;
                case messageCodeFour:
                    // A fresh progress with started set, and offset and length left at 0, signals
                    // the start of the chapter title.
                    progress = new SpeechProgress();
                    progress.started = true;
                    progress.index = PlaybackController.getInstance().chapterIndex;
                    for (PlaybackListener listener : listeners) {
                        listener.onPositionChanged(progress);
                    }
                    break;
                case messageCodeSix:
                    progress = new SpeechProgress();
                    // Passes kind 9 on to listeners as the progress state before reading stops.
                    progress.state = 9;
                    progress.index = PlaybackController.getInstance().chapterIndex;
                    for (PlaybackListener listener : listeners) {
                        listener.onPositionChanged(progress);
                    }
                    ToastUtils.show("朗读结束");
                    stopReading();
                    break;
            }
        }
    };

    /**
     * Gaining focus resumes only from InterruptedMode, and loss or transient loss interrupts only
     * PlayingMode; other focus changes are ignored.
     */
    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                Log.e(SpeechPlayer.class.getSimpleName(), "AudioManager.AUDIOFOCUS_GAIN");
                mode.resumeOnInterrupt();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                Log.e(SpeechPlayer.class.getSimpleName(), "AudioManager.AUDIOFOCUS_LOSS");
                mode.interrupt();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                Log.e(SpeechPlayer.class.getSimpleName(), "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                mode.interrupt();
            }
        }
    }

    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Package-private and replaced with a new track on every startPlayback.
     */
    AudioTrack audioTrack;

    /**
     * Asks for lasting focus on the music stream; the result is returned but not checked by the
     * callers here.
     */
    private int requestAudioFocus() {
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * Closes the session, stops current speech and queues the notice with id "10001", which makes
     * the listener call stopReading when it finishes.
     */
    public void playPurchaseNotice() {
        saveSession();
        synthesizer.stop();
        synthesizer.synthesize("未完待续，请继续购买后阅读","10001");
    }

    private void log(String str) {
        Log.d("lee", str);
    }
}
