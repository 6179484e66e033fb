/*
 * Fills AudioBookActivity's fields and views from the loaded detail. It then asks the shared
 * AudioPlayerManager whether to rebind the chapter it is playing or show a chapter chosen by order
 * number; on failure it shows the failure view.
 */
package com.prirenix.app000005.audiobook;

import android.support.annotation.NonNull;
import android.view.View;

import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.model.AudioBookDetail;
import com.prirenix.app000005.model.AudioChapter;

import platform.http.response.HttpResponse;

/**
 * Binds the loaded detail and its chapters. The player keeps playing when it already holds this
 * book; otherwise the chapter of the order number the screen was opened with starts, or the
 * first one.
 */
class AudioBookDetailCallback extends JsonParseReportingHandler<AudioBookDetail> {
    private final AudioBookActivity activity;

    AudioBookDetailCallback(AudioBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(@NonNull AudioBookDetail detail) {
        // Hides the failure view a previous failed load may have left showing.
        activity.loadFailedView.setVisibility(View.GONE);
        activity.novelDetail = detail;
        activity.tocAdapter.setChapters(detail.chapters);
        // E.g. 12 chapters show "共12集".
        activity.tocJiText.setText("共" + detail.chapters.size() + "集");
        // An empty list stops after the count, before get(0) could throw.
        if (detail.chapters.size() == 0) {
            return;
        }
        AudioPlayerManager player = AudioPlayerManager.getInstance();
        // Needs both a book and a current chapter in the player and the same novelId; only then is
        // playback left as it is.
        if (player.getNovelDetail() != null && player.getCurrentChapter() != null
                && detail.novelId.equals(player.getNovelDetail().novelId)) {
            activity.adapter.setData(detail, player.getCurrentChapter());
            return;
        }
        AudioChapter chapter = detail.chapters.get(0);
        for (AudioChapter item : detail.chapters) {
            // Compared as text, e.g. orderNum 3 matches "3"; a null or unmatched novelOrderNum
            // keeps the first chapter.
            if (String.valueOf(item.orderNum).equals(activity.novelOrderNum)) {
                chapter = item;
                break;
            }
        }
        activity.showDetail(detail, chapter);
    }

    @Override
    protected void onFailure(HttpResponse response) {
        // The base handler's own failure handling runs first; the failure view is shown after it.
        super.onFailure(response);
        activity.loadFailedView.setVisibility(View.VISIBLE);
    }
}
