/*
 * Manages one VideoView with a play/pause label for the whole app. attachTo must run first: it
 * creates the views on first use with the application context and moves them into the given
 * parent, cancelling any pending stop. prepare binds a URL to an item, and setPlaying and the
 * label's tap then act only on that item, compared by reference. stop, at once or after a delay on
 * the main-thread handler, releases the item and takes the player off the screen.
 */
package com.prirenix.app000005.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * The one video player of the app. Its view moves to whichever container attachTo names, and it
 * plays for the item it was last prepared with; calls for any other item are ignored.
 */
public class VideoPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public interface OnVideoEndListener {
        void onVideoEnd();
    }

    private static VideoPlayerManager instance;

    /**
     * Main-looper handler, so a delayed stop runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout playerView;
    private VideoView videoView;
    private TextView controllerView;
    /**
     * Set in onPrepared and cleared when a new video is loaded or playback stops; while null,
     * volume changes are only stored.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Compared with != in prepare and setPlaying, so identity, not equals, decides whether an item
     * is current.
     */
    private Object currentItem;
    private float volume = 1.0F;
    private OnVideoEndListener videoEndListener;

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    private void createViews(Context context) {
        playerView = new FrameLayout(context);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        playerView.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // 播放/暂停
        controllerView = new TextView(context);
        controllerView.setText("暂停");
        controllerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles against the real play state; after a stop currentItem is null and
                // setPlaying ignores the tap.
                setPlaying(currentItem, !videoView.isPlaying());
            }
        });
        playerView.addView(controllerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /**
     * Moves the player into parent at index.
     */
    public void attachTo(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
        // Cancelling first keeps a delayed stop from removing the player right after it was moved.
        handler.removeCallbacks(stopTask);
        if (playerView == null) {
            createViews(parent.getContext().getApplicationContext());
        }
        // A view can have only one parent, so it is detached from the old container before
        // addView.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        parent.addView(playerView, index, params);
    }

    public View getControllerView() {
        return controllerView;
    }

    /**
     * Loads url for item. The video already loaded for the same item is kept, with its position,
     * unless restart is true.
     */
    public void prepare(Object item, String url, boolean restart) {
        // Nothing happens before the first attachTo, since the views do not exist yet.
        if (videoView == null) {
            return;
        }
        // Example: prepare(a, u, false) twice loads u once; prepare(b, ...) or restart true
        // reloads and drops the old MediaPlayer until onPrepared sets the new one.
        if (item != currentItem || restart) {
            currentItem = item;
            mediaPlayer = null;
            videoView.setVideoPath(url);
        }
    }

    public void setPlaying(Object item, boolean playing) {
        if (videoView == null || item == null || item != currentItem) {
            return;
        }
        if (playing) {
            videoView.start();
            controllerView.setText("暂停");
        } else {
            videoView.pause();
            controllerView.setText("播放");
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        // Before preparation the value waits in volume, and onPrepared applies it.
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void setVideoEndListener(OnVideoEndListener listener) {
        videoEndListener = listener;
    }

    /**
     * Stops playback after delayMillis (0: at once) and takes the player off the screen.
     */
    public void stop(int delayMillis) {
        handler.removeCallbacks(stopTask);
        // A zero or negative delay stops at once; a new call replaces any pending delayed stop.
        if (delayMillis > 0) {
            handler.postDelayed(stopTask, delayMillis);
        } else {
            stopTask.run();
        }
    }

    private final Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            if (videoView == null) {
                return;
            }
            videoView.stopPlayback();
            mediaPlayer = null;
            currentItem = null;
            if (playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
        }
    };

    public int getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        mp.setVolume(volume, volume);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The label is reset so the next tap calls setPlaying with true and starts the video
        // again.
        controllerView.setText("播放");
        if (videoEndListener != null) {
            videoEndListener.onVideoEnd();
        }
    }
}
