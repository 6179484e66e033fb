/*
 * Captures the context and novel when it is built, so a tap opens the novel it was made for,
 * whatever the row shows later. PushHelper resolves the schema.
 */
package com.prirenix.app000005.find;

import android.content.Context;
import android.view.View;

import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.model.AudioBookDetail;

/**
 * A tap on a ranked novel of CategoryFragment opens the novel's schema.
 */
class NovelItemClickListener implements View.OnClickListener {
    private final Context context;
    private final AudioBookDetail novel;

    NovelItemClickListener(CategoryFragment.CategoryNovelHolder holder, Context context, AudioBookDetail novel) {
        this.context = context;
        this.novel = novel;
    }

    @Override
    public void onClick(View v) {
        PushHelper.openSchema(context, novel.schema);
    }
}
