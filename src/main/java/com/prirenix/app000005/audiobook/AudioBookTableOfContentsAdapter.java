/*
 * Feeds the audiobook's chapter list to a RecyclerView in either ascending or reversed order, and
 * lets each row highlight the chapter that the shared AudioPlayerManager reports as current.
 * setChapters and setAscending replace state and redraw every row. onBindViewHolder maps a row
 * position to a list index, and findCurrentPosition does the reverse mapping so callers can locate
 * the playing chapter's row.
 */
package com.prirenix.app000005.audiobook;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.model.AudioChapter;

import java.util.List;

public class AudioBookTableOfContentsAdapter extends RecyclerView.Adapter<AudioBookTableOfContentsViewHolder> {

    private List<AudioChapter> chapters;
    private AudioBookActivity activity;
    private boolean ascending = true;

    AudioBookTableOfContentsAdapter(AudioBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(AudioBookTableOfContentsViewHolder holder, int position) {
        // In descending mode row 0 shows the last chapter; with 5 chapters, position 1 binds index
        // 5 - 1 - 1 = 3.
        holder.bind(activity, ascending ? chapters.get(position) : chapters.get(getItemCount() - 1 - position));
    }

    /**
     * Returns 0 when nothing is playing, no list is set, or the current chapter's id is not in the
     * list.
     */
    public int findCurrentPosition() {
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        if (manager.getCurrentChapter() == null || chapters == null) {
            return 0;
        } else {
            for (int i = 0; i < chapters.size(); i++) {
                if (manager.getCurrentChapter().chapterId == chapters.get(i).chapterId) {
                    return ascending ? i : chapters.size() - 1 - i;
                }
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list (before setChapters) counts as empty, so nothing is bound.
        return chapters == null ? 0 : chapters.size();
    }

    public List<AudioChapter> getChapters() {
        return chapters;
    }

    @Override
    public AudioBookTableOfContentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AudioBookTableOfContentsViewHolder.create(activity, parent);
    }

    public void setChapters(List<AudioChapter> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
        notifyDataSetChanged();
    }
}
