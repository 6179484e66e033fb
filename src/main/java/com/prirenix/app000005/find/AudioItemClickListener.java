/*
 * Starts AudioBookActivity for one audio book, passing its novelId under the extra key "NOVEL_ID".
 * Each listener is built with a context and one book, so a tap opens the book it was made for.
 */
package com.prirenix.app000005.find;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirenix.app000005.audiobook.AudioBookActivity;
import com.prirenix.app000005.model.AudioBookDetail;

/**
 * A tap on a ranked audio book of CategoryFragment opens its audio book page.
 */
class AudioItemClickListener implements View.OnClickListener {
    private final Context context;
    private final AudioBookDetail audio;

    AudioItemClickListener(CategoryFragment.CategoryAudioHolder holder, Context context, AudioBookDetail audio) {
        this.context = context;
        this.audio = audio;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, AudioBookActivity.class);
        // The key is a plain string, so it must match the key AudioBookActivity reads.
        intent.putExtra("NOVEL_ID", audio.novelId);
        context.startActivity(intent);
    }
}
