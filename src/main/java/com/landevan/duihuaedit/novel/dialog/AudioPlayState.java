package com.landevan.duihuaedit.novel.dialog;

/**
 * 音频播放状态枚举
 */
public enum AudioPlayState {
    /**
     *  音频播放停止状态值 0
     */
    AUDIO_STOP_PLAY
}
