/*
 * Plays one voice clip at a time from a path or URL through a single process-wide instance.
 * Starting a clip releases the previous player, then prepares a fresh MediaPlayer asynchronously
 * and starts it once prepared. Completion or a data-source error releases the player again.
 * setAudioMode switches output between speaker and earpiece.
 */
package com.landevan.duihuaedit.novel.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放对话里的语音，同一时间只放一段
 */
public class AudioPlayerHandler {

    private static AudioPlayerHandler instance;

    private MediaPlayer player;

    /**
     * Created lazily and synchronized, so concurrent first calls share one instance.
     */
    public static synchronized AudioPlayerHandler getInstance() {
        if (instance == null) {
            instance = new AudioPlayerHandler();
        }
        return instance;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void startPlaying(String path) {
        stopPlaying();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepareAsync returns at once, so playback can only begin here.
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            // A path that cannot be opened leaves no player behind, so isPlaying reports false.
            stopPlaying();
        }
    }

    public void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * AudioManager mode: 0 (MODE_NORMAL) plays on the speaker, 2 (MODE_IN_CALL) on the earpiece.
     */
    public void setAudioMode(int mode, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(mode);
        // Speakerphone is on only for MODE_NORMAL; any other mode routes sound to the earpiece.
        audioManager.setSpeakerphoneOn(mode == AudioManager.MODE_NORMAL);
    }
}
