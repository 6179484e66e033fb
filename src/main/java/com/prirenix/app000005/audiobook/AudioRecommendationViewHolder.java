/*
 * Fills the recommendation row from the first RecommendationGroup of an AudioBookDetail. The row
 * shows that group's reason and binds up to six items into six fixed slot views, in list order.
 * Further groups and any items past the sixth are ignored.
 */
package com.prirenix.app000005.audiobook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.AudioBookDetail;
import com.prirenix.app000005.model.RecommendationGroup;
import com.prirenix.app000005.model.RecommendationGroup.NovelRecChildItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The six slots wrap sub-views by fixed ids, so the layout must contain audio_book_1 to
 * audio_book_6.
 */
class AudioRecommendationViewHolder extends RecyclerView.ViewHolder {

    TextView reasonView;
    RecommendationItemView book1;
    RecommendationItemView book2;
    RecommendationItemView book3;
    RecommendationItemView book4;
    RecommendationItemView book5;
    RecommendationItemView book6;

    AudioRecommendationViewHolder(View itemView) {
        super(itemView);

        this.reasonView = itemView.findViewById(R.id.recommend_reason_text_view);
        this.book1 = new RecommendationItemView(itemView.findViewById(R.id.audio_book_1));
        this.book2 = new RecommendationItemView(itemView.findViewById(R.id.audio_book_2));
        this.book3 = new RecommendationItemView(itemView.findViewById(R.id.audio_book_3));
        this.book4 = new RecommendationItemView(itemView.findViewById(R.id.audio_book_4));
        this.book5 = new RecommendationItemView(itemView.findViewById(R.id.audio_book_5));
        this.book6 = new RecommendationItemView(itemView.findViewById(R.id.audio_book_6));
    }

    static AudioRecommendationViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.audio_book_item_audio_recommendation, parent, false);
        return new AudioRecommendationViewHolder(itemView);
    }

    void bind(AudioBookActivity activity, AudioBookDetail audioBookDetail) {
        ArrayList<RecommendationGroup> recommendationGroups = audioBookDetail.recommendations;

        // With no groups, bind returns before touching any view, so the reason text and slots keep
        // whatever they held before.
        if (recommendationGroups == null || recommendationGroups.size() == 0) {
            return;
        }

        this.reasonView.setText(audioBookDetail.recommendations.get(0).reason);
        List<NovelRecChildItem> items = recommendationGroups.get(0).items;
        // Each slot is bound only if the list has an item at its index. With 4 items, slots 5 and
        // 6 are left as they were.
        if (items.size() > 0) {
            this.book1.bind(items.get(0));
        }
        if (items.size() > 1) {
            this.book2.bind(items.get(1));
        }
        if (items.size() > 2) {
            this.book3.bind(items.get(2));
        }
        if (items.size() > 3) {
            this.book4.bind(items.get(3));
        }
        if (items.size() > 4) {
            this.book5.bind(items.get(4));
        }
        if (items.size() > 5) {
            this.book6.bind(items.get(5));
        }
    }
}
