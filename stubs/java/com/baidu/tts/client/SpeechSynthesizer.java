// Stand-in for the Baidu TTS SDK (com.baidu.tts): the speech engine. It makes no sound: each utterance,
// in the order given, reports its start, its (silent) audio and its end, taking longer the longer it is.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI = "HIGH_SPEED_SYNTHESIZE_WIFI";

    // How long one character takes to say
    private static final long MILLIS_PER_CHAR = 20;

    private static SpeechSynthesizer instance;

    // Answers come later on the main thread, as an engine's would; stop drops those not yet given
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeechSynthesizerListener listener;
    // Utterances not yet made (text, id), the one being made, and whether the user paused
    private final LinkedList<String[]> queue = new LinkedList<>();
    private String[] current;
    private boolean paused;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setAppId(String appId) {
    }

    public void setApiKey(String apiKey, String secretKey) {
    }

    public void setParam(String key, String value) {
    }

    public void initTts(TtsMode mode) {
    }

    public void loadModel(String speechModelPath, String textModelPath) {
    }

    public void loadEnglishModel(String textModelPath, String speechModelPath) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void synthesize(String text) {
        synthesize(text, "0");
    }

    public void synthesize(String text, final String utteranceId) {
        queue.add(new String[]{text, utteranceId});
        next();
    }

    private void next() {
        if (current != null || paused || queue.isEmpty() || listener == null) {
            return;
        }
        current = queue.poll();
        final String text = current[0];
        final String id = current[1];
        final long length = text.length() * MILLIS_PER_CHAR;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSynthesizeStart(id);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSynthesizeDataArrived(id, new byte[text.length() * 64], text.length());
            }
        }, length / 2);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                current = null;
                listener.onSynthesizeFinish(id);
                next();
            }
        }, length);
    }

    // A paused utterance is made again from its start on resume
    public void pause() {
        paused = true;
        handler.removeCallbacksAndMessages(null);
        if (current != null) {
            queue.addFirst(current);
            current = null;
        }
    }

    public void resume() {
        paused = false;
        next();
    }

    public void stop() {
        paused = false;
        current = null;
        queue.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
