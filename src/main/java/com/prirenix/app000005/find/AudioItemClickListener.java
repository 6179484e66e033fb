package com.prirenix.app000005.find;

import android.content.Context;
import android.view.View;

import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.model.AudioBookDetail;

/**
 * A tap on a ranked audio book of CategoryFragment opens the audio book's schema.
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
        PushHelper.openSchema(context, audio.schema);
    }
}
