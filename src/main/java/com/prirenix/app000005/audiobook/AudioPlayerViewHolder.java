/*
 * Drives the player row of the audiobook screen. bind sets the cover and background images, resets
 * the time labels and attaches listeners that work with the shared AudioPlayerManager.
 * updateProgress then pulls position, duration, play state and neighbouring chapter ids from the
 * manager into the views. On the first bind only, updateProgress queues a ProgressRefreshTask
 * every 500 ms.
 */
package com.prirenix.app000005.audiobook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.model.AudioBookDetail;
import com.prirenix.app000005.model.AudioChapter;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

class AudioPlayerViewHolder extends RecyclerView.ViewHolder  {

    SketchImageView backgroundView;
    TextView titleView;
    ImageView coverView;
    TextView currentTimeView;
    SeekBar progressBar;
    TextView totalTimeView;
    View previousButton;
    ImageView playPauseButton;
    View nextButton;
    View addBookshelfButton;
    View tableOfContentsButton;

    /**
     * True until the first bind. Later binds pass false, so rebinding the row does not queue a
     * second refresh chain.
     */
    private boolean autoRefresh = true;

    AudioPlayerViewHolder(View itemView) {
        super(itemView);

        this.backgroundView = itemView.findViewById(R.id.audio_background_image_view);
        this.titleView = itemView.findViewById(R.id.audio_title_text_view);
        this.coverView = itemView.findViewById(R.id.audio_cover_image_view);
        this.currentTimeView = itemView.findViewById(R.id.audio_current_time_text_view);
        this.progressBar = itemView.findViewById(R.id.audio_progress_seek_bar);
        this.totalTimeView = itemView.findViewById(R.id.audio_total_time_text_view);
        this.previousButton = itemView.findViewById(R.id.audio_previous_button);
        this.playPauseButton = itemView.findViewById(R.id.audio_play_or_pause_button);
        this.nextButton = itemView.findViewById(R.id.audio_next_button);
        this.addBookshelfButton = itemView.findViewById(R.id.audio_add_bookshelf);
        this.tableOfContentsButton = itemView.findViewById(R.id.audio_table_of_contents);
    }

    static AudioPlayerViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.audio_book_item_audio_player, parent, false);
        return new AudioPlayerViewHolder(itemView);
    }

    void bind(final AudioBookActivity activity, AudioBookDetail audioBookDetail, AudioChapter chapter) {

        AudioPlayerManager manager = AudioPlayerManager.getInstance();

        String url = audioBookDetail.coverUrl;
        if (!TextUtils.isEmpty(url)) {
            Sketch.with(activity).a(url, backgroundView)
                    .a(me.panpf.sketch.f.b_2.g())
                    .b();
        }

        this.titleView.setText(chapter.title);
        ImageLoader.loadImage2(this.coverView, audioBookDetail.coverUrl);
        // Both labels start at 00:00 and are overwritten by updateProgress at the end of bind.
        this.currentTimeView.setText(formatTime(0));
        this.progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, manager));
        this.totalTimeView.setText(formatTime(0));
        this.previousButton.setOnClickListener(new PreviousClickListener(this, manager, activity));
        this.playPauseButton.setOnClickListener(new PlayPauseClickListener(this, manager, activity));
        this.nextButton.setOnClickListener(new NextClickListener(this, manager, activity));
        // Any value other than 1 counts as not yet on the bookshelf. Only exactly 1 disables the
        // button and swaps in the already-added listener.
        if (audioBookDetail.inBookshelf != 1) {
            this.addBookshelfButton.setEnabled(true);
            this.addBookshelfButton.setOnClickListener(new AddBookshelfClickListener(this, activity, audioBookDetail));
        } else {
            this.addBookshelfButton.setEnabled(false);
            this.addBookshelfButton.setOnClickListener(new AddedBookshelfClickListener(this));
        }
        this.tableOfContentsButton.setOnClickListener(new TableOfContentsClickListener(this, activity));

        // Must run before autoRefresh is cleared, or even the first bind would never start the
        // periodic refresh.
        this.updateProgress(activity, autoRefresh);
        this.autoRefresh = false;
    }

    void updateProgress(AudioBookActivity activity, boolean autoRefresh) {
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        if (manager.getCurrentChapter() != null) {
            this.titleView.setText(manager.getCurrentChapter().title);
        }

        // Despite its name, this holds the current playback position, not the duration.
        int duration = manager.getCurrentPosition();
        int totalDuration = manager.getDuration();
        manager.getBufferedDuration();
        AudioChapter chapter = manager.getCurrentChapter();

        this.currentTimeView.setText(this.formatTime(duration));
        // The position is scaled to the bar's range: 30000 of 120000 ms with max 100 gives 25.
        // With both values 0 the double division yields NaN, which the int cast turns into 0.
        this.progressBar.setProgress((int) (((double) duration) * 1.0 / ((double) totalDuration) * ((double) this.progressBar.getMax())));
        this.totalTimeView.setText(this.formatTime(totalDuration));
        // Enabled only when a current chapter exists and its previous-chapter id is positive; the
        // next button below uses the same rule.
        this.previousButton.setEnabled(chapter != null && chapter.previousChapterId > 0);
        if (manager.isPlaying()) {
            // 播放中
            this.playPauseButton.setImageResource(R.drawable.audio_play_or_pause_pause);
        } else {
            // 已经暂停
            this.playPauseButton.setImageResource(R.drawable.audio_play_or_pause_play);
        }
        this.nextButton.setEnabled(chapter != null && chapter.nextChapterId > 0);

        // The refresh task is posted on the time label's handler, half a second later, with the
        // same autoRefresh flag.
        if (autoRefresh) {
            this.currentTimeView.postDelayed(new ProgressRefreshTask(this, activity, autoRefresh), 500);
        }
    }

    /**
     * Values over 24 hours show 00:00. Otherwise minutes are not wrapped into hours: 3725000 ms
     * gives 3725 s, 62 min and 5 s, so "62:05".
     */
    final String formatTime(int millis) {
        if (millis > 1000 * 60 * 60 * 24) {
            return "00:00";
        } else {
            int second = millis / 1000;
            int minute = second / 60;
            int leastSecond = second - minute * 60;
            return (minute < 10 ? "0" : "") + minute
                    + (leastSecond < 10 ? ":0" : ":") + leastSecond;
        }
    }
}
