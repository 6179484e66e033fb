// Stand-in for the Baidu TTS SDK (com.baidu.tts): where speech is made.
package com.baidu.tts.client;

public enum TtsMode {
    // Online with offline fallback
    MIX
}
