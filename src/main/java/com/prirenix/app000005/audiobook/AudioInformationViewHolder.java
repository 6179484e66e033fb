/*
 * Inflates the book information row and fills its four text views (name, author, narrator,
 * introduction) from an AudioBookDetail.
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

class AudioInformationViewHolder extends RecyclerView.ViewHolder {

    TextView nameView;
    TextView authorView;
    TextView narratorView;
    TextView introView;

    AudioInformationViewHolder(View itemView) {
        super(itemView);

        this.nameView = itemView.findViewById(R.id.book_name_text_view);
        this.authorView = itemView.findViewById(R.id.auth_text_view);
        this.narratorView = itemView.findViewById(R.id.zhubo_text_view);
        this.introView = itemView.findViewById(R.id.book_introduction_text_view);
    }

    static AudioInformationViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.audio_book_item_audio_information, parent, false);
        return new AudioInformationViewHolder(itemView);
    }

    /**
     * Fields are copied as given. There is no fallback, so empty values leave empty text views.
     */
    void bind(AudioBookActivity activity, AudioBookDetail audioBookDetail) {
        this.nameView.setText(audioBookDetail.name);
        this.authorView.setText(audioBookDetail.author);
        this.narratorView.setText(audioBookDetail.narrator);
        this.introView.setText(audioBookDetail.introduction);
    }
}
