/*
 * Applies the server's auto-subscribe answer to the player's current chapter and to the label of
 * the menu item.
 */
package com.prirenix.app000005.audiobook;

import android.support.annotation.NonNull;

import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.model.AudioChapter;

/**
 * Takes the reader's auto-subscribe setting for the book into the current chapter and the menu.
 */
class SubscribeStatusCallback extends JsonParseReportingHandler<AudioChapter> {
    private final AudioBookActivity activity;

    SubscribeStatusCallback(AudioBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@NonNull AudioChapter status) {
        // The chapter comes from the AudioPlayerManager singleton; with no current chapter only
        // the label changes.
        AudioChapter chapter = AudioPlayerManager.getInstance().getCurrentChapter();
        if (chapter != null) {
            chapter.consumptionRemind = status.consumptionRemind;
        }
        // Only a value of 1 picks the first label; 0 or any other value picks the second.
        activity.subscribeMenuItem.setText(status.consumptionRemind == 1 ? "\u5f00\u542f\u81ea\u52a8\u8ba2\u9605" : "\u5173\u95ed\u81ea\u52a8\u8ba2\u9605");
    }
}
