package com.prirenix.app000005.audiobook;

import android.support.annotation.NonNull;

import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;

/**
 * Takes the shelf state from the novel's info, so the player row and the exit prompt know it.
 */
class NovelInfoCallback extends JsonParseReportingHandler<BookInfo> {
    private final AudioBookActivity activity;

    NovelInfoCallback(AudioBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@NonNull BookInfo info) {
        if (activity.novelDetail != null) {
            activity.novelDetail.inBookshelf = info.inBookshelf;
            activity.adapter.notifyDataSetChanged();
        }
    }
}
