/*
 * Provides the three fixed rows of the audiobook screen: a player row at position 0, an
 * information row at 1 and a recommendation row after that. setData stores the book detail and
 * chapter and refreshes the list; until a detail is set, the adapter reports no rows. Each row's
 * view holder is built with the owning activity and rebinds from the stored detail, and the player
 * row also gets the chapter.
 */
package com.prirenix.app000005.audiobook;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.model.AudioBookDetail;
import com.prirenix.app000005.model.AudioChapter;

class AudioBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PLAYER = 0;
    private static final int TYPE_INFORMATION = 1;
    private static final int TYPE_RECOMMENDATION = 2;

    private AudioBookDetail novelDetail;
    private AudioChapter chapter;
    private final AudioBookActivity activity;

    /**
     * Keeps the activity so each view holder can be created and bound with it.
     */
    AudioBookAdapter(AudioBookActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Replaces detail and chapter together and redraws every row.
     */
    public void setData(AudioBookDetail novelDetail, AudioChapter chapter) {
        this.novelDetail = novelDetail;
        this.chapter = chapter;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always three rows once a detail is set, so only the TYPE_ constants reach
        // onCreateViewHolder.
        return novelDetail == null ? 0 : 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_PLAYER:
                AudioPlayerViewHolder playerViewHolder = (AudioPlayerViewHolder) holder;
                // Only the player row uses the chapter; the other two rows bind from the detail
                // alone.
                playerViewHolder.bind(activity, novelDetail, chapter);
                break;
            case TYPE_INFORMATION:
                AudioInformationViewHolder informationViewHolder = (AudioInformationViewHolder) holder;
                informationViewHolder.bind(activity, novelDetail);
                break;
            case TYPE_RECOMMENDATION:
                AudioRecommendationViewHolder recommendationViewHolder = (AudioRecommendationViewHolder) holder;
                recommendationViewHolder.bind(activity, novelDetail);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PLAYER:
                return AudioPlayerViewHolder.create(this.activity, parent);
            case TYPE_INFORMATION:
                return AudioInformationViewHolder.create(this.activity, parent);
            case TYPE_RECOMMENDATION:
                return AudioRecommendationViewHolder.create(this.activity, parent);
        }
        // Unreachable for the three types getItemViewType produces.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives the player, 1 the information and any higher position the
        // recommendation, so position 2 maps to TYPE_RECOMMENDATION.
        int result = 0;
        if (position == 0) {
            result = TYPE_PLAYER;
        } else if (position == 1) {
            result = TYPE_INFORMATION;
        } else {
            result = TYPE_RECOMMENDATION;
        }
        return result;
    }
}
