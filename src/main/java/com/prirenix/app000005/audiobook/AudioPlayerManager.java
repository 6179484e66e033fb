package com.prirenix.app000005.audiobook;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;

import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.AudioBookDetail;
import com.prirenix.app000005.model.AudioChapter;
import com.prirenix.app000005.reader.event.ChapterStatusEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Plays one audio book chapter at a time on a MediaPlayer, shared by every screen. A chapter the
 * reader cannot play yet (login, recharge or payment needed) is not started; an
 * AudioBookNeedPayEvent is posted instead.
 */
public class AudioPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    /**
     * Sticky, so a screen that registers later still gets it; the receiver removes it.
     */
    public static class AudioBookNeedPayEvent {
    }

    private static AudioPlayerManager instance;

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int startPosition;
    private int bufferedPercent;
    private AudioBookDetail novelDetail;
    private AudioChapter currentChapter;

    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public AudioBookDetail getNovelDetail() {
        return novelDetail;
    }

    public AudioChapter getCurrentChapter() {
        return currentChapter;
    }

    /**
     * Asks the server for the chapter and plays it from position (ms). flag 1 buys the chapter,
     * with autoSubscription sent as its consumption_remind. activity, when given, shows the
     * loading view meanwhile.
     */
    public void play(final BaseActivity activity, final AudioBookDetail detail, String chapterId, final int position, final int flag, int autoSubscription) {
        novelDetail = detail;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("novel_id", detail.novelId);
        parameters.put("paragraph_id", chapterId);
        if (flag == 1) {
            parameters.put("buy", "1");
            parameters.put("consumption_remind", String.valueOf(autoSubscription));
        }
        new ApiRequest("/audiobook/play").get(parameters, new JsonParseReportingHandler<AudioChapter>() {
            @Override
            public void onStart() {
                super.onStart();
                if (activity != null) {
                    activity.showLoading();
                }
            }

            @Override
            public void onSuccess(@NonNull AudioChapter chapter) {
                // reset() or another book came in between
                if (novelDetail != detail) {
                    return;
                }
                currentChapter = chapter;
                if (flag == 1) {
                    // the table of contents shows the bought chapter's new status
                    EventBus.getDefault().post(new ChapterStatusEvent(chapter.chapterId, chapter.status));
                }
                if (chapter.insufficientBalance == 1 || chapter.needPay == 1) {
                    releasePlayer();
                    EventBus.getDefault().postSticky(new AudioBookNeedPayEvent());
                } else {
                    start(chapter.audioUrl, position);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (activity != null) {
                    activity.hideLoading();
                }
            }
        });
    }

    private void start(String url, int position) {
        releasePlayer();
        startPosition = position;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            releasePlayer();
            ToastUtils.show("播放失败");
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        bufferedPercent = 0;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    /**
     * Returns false when no chapter is loaded, so there is nothing to resume.
     */
    public boolean resume() {
        if (!prepared) {
            return false;
        }
        mediaPlayer.start();
        return true;
    }

    public void seekTo(int millis) {
        if (prepared) {
            mediaPlayer.seekTo(millis);
        }
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferedDuration() {
        return getDuration() * bufferedPercent / 100;
    }

    /**
     * Stops playback and forgets the book, so the next screen starts afresh.
     */
    public void reset() {
        releasePlayer();
        novelDetail = null;
        currentChapter = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        mp.start();
    }

    /**
     * Goes on with the next chapter, if there is one.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (currentChapter != null && currentChapter.nextChapterId > 0) {
            play(null, novelDetail, "" + currentChapter.nextChapterId, 0, 0, 1);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        ToastUtils.show("播放失败");
        // handled, so onCompletion does not follow
        return true;
    }
}
