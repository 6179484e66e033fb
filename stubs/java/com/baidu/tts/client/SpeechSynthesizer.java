// Stand-in for the Baidu TTS SDK (com.baidu.tts): the speech engine. It is not here, so every utterance ends in an error.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI = "HIGH_SPEED_SYNTHESIZE_WIFI";

    // Error code: no engine to make speech
    private static final int NO_ENGINE = -1;

    private static SpeechSynthesizer instance;

    // Answers come later on the main thread, as an engine's would; stop drops those not yet given
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpeechSynthesizerListener listener;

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
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(utteranceId, new SpeechError(NO_ENGINE, "no speech engine"));
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
