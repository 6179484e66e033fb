/*
 * Drives the read-aloud overlay of the reader and listens to SpeechPlayer's playback callbacks.
 * setReadView and setActivity must come before init, which looks up the views through the activity
 * and wires every menu control to the SpeechPlayer singleton and PrefsUtils; onPlayStop later
 * needs readView for its redraw. closeTimeIsShow is true from init until playback stops and, like
 * the menu view, is exposed through a getter. Of the playback callbacks, only the stop callback
 * does any work.
 */
package com.prirenix.app000005.reader;

import android.view.View;
import android.widget.SeekBar;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.speech.PlaybackListener;
import com.prirenix.app000005.speech.SpeechPlayer;
import com.prirenix.app000005.speech.SpeechProgress;

/**
 * The layer over the reader while a chapter is read aloud, with its menu: speed, voice, a
 * 30-minute stop timer and exit. It hides itself when playback stops.
 */
class SpeakViewHolder implements PlaybackListener {
    /**
     * 30 min × 60 s × 1000 ms = 1,800,000 ms.
     */
    private static final long STOP_TIMER_MILLIS = 30 * 60 * 1000;

    private ReaderView readView;
    private ReaderActivity activity;

    private View speakRoot;
    private View llSpeakMenue;
    private boolean closeTimeIsShow = false;

    void setReadView(ReaderView readView) {
        this.readView = readView;
    }

    void setActivity(ReaderActivity activity) {
        this.activity = activity;
    }

    void init() {
        speakRoot = activity.findViewById(R.id.rl_speak_root);
        llSpeakMenue = activity.findViewById(R.id.ll_speak_menu);
        SeekBar speedSeekBar = activity.findViewById(R.id.sb_speak_speed);

        // A tap while paused resumes; otherwise it shows or hides the menu.
        speakRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSpeakMode is true only while playing, so a tap in any non-playing state calls
                // resumeReading instead of toggling the menu.
                if (!isSpeakMode()) {
                    SpeechPlayer.getInstance().resumeReading();
                } else if (llSpeakMenue.getVisibility() == View.VISIBLE) {
                    hideSpeakMenue();
                } else {
                    llSpeakMenue.setVisibility(View.VISIBLE);
                }
            }
        });

        // Falls back to 5 when no speed has been saved yet.
        speedSeekBar.setProgress(PrefsUtils.getInt("last_speak_speed", 5));
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The speed is saved and applied only when the drag ends, not on every progress step,
            // so setSpeed is called once per gesture.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PrefsUtils.putInt("last_speak_speed", seekBar.getProgress());
                SpeechPlayer.getInstance().setSpeed(String.valueOf(seekBar.getProgress()), true);
            }
        });

        // Voice 0 is the female voice and 1 the male one, as ReaderActivity reads them.
        activity.findViewById(R.id.tv_speak_female).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // The new voice is written to prefs before the running speech is ended.
                PrefsUtils.putInt("last_speak_voice", 0);
                SpeechPlayer.getInstance().cancelSpeech(true);
            }
        });
        activity.findViewById(R.id.tv_speak_male).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                PrefsUtils.putInt("last_speak_voice", 1);
                SpeechPlayer.getInstance().stopSpeech(true);
            }
        });
        activity.findViewById(R.id.tv_speak_timer).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // The stop time is an absolute deadline: a tap at time t sets it to t + 1,800,000
                // ms, replacing any earlier deadline.
                SpeechPlayer.getInstance().setStopTime(System.currentTimeMillis() + STOP_TIMER_MILLIS);
                ToastUtils.show("30分钟后停止朗读");
                hideSpeakMenue();
            }
        });
        activity.findViewById(R.id.tv_speak_exit).setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                SpeechPlayer.getInstance().stopReading();
            }
        });

        // The overlay starts with its menu closed; a tap on the layer opens it.
        llSpeakMenue.setVisibility(View.GONE);
        speakRoot.setVisibility(View.VISIBLE);
        closeTimeIsShow = true;
    }

    boolean isCloseTimeIsShow() {
        return closeTimeIsShow;
    }

    View getLlSpeakMenue() {
        return llSpeakMenue;
    }

    /**
     * Reads SpeechPlayer directly; this holder keeps no play state of its own.
     */
    boolean isSpeakMode() {
        return SpeechPlayer.getInstance().isPlaying();
    }

    void hideSpeakMenue() {
        llSpeakMenue.setVisibility(View.GONE);
    }

    @Override
    public void onPlayStop() {
        // Clears the timer flag and hides both the menu and the layer, then redraws the reader
        // page.
        closeTimeIsShow = false;
        llSpeakMenue.setVisibility(View.GONE);
        speakRoot.setVisibility(View.GONE);
        readView.invalidate();
    }

    /**
     * Progress, chapter, start, pause and resume need no change to this layer.
     */
    @Override
    public void onPositionChanged(SpeechProgress position) {
    }

    @Override
    public void onChapterChanged(BookInfo novel, int chapterOrder) {
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayResume() {
    }
}
