/*
 * Opens the novel comments screen, copying the novel id, cover picture, name and score from the
 * schema into extras; the author extra is always an empty string.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;

import org.jetbrains.annotations.NotNull;

/**
 * 唤起小说评论页面
 */

public final class NovelCommentAction extends BaseAction {
    @Override
    public boolean execute(@NotNull Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);
        // NEW_TASK lets a context that is no Activity (a push tap's receiver) open the comments.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, NovelCommentsActivity.class);
        // Extra keys differ from the schema keys: for example, the schema's pic is sent as
        // COVER_Url and novel_name as NOVEL_NAME.
        intent.putExtra("NOVEL_ID", schema.getParam("novel_id"));
        intent.putExtra("COVER_Url", schema.getParam("pic"));
        intent.putExtra("NOVEL_NAME", schema.getParam("novel_name"));
        intent.putExtra("AUTHOR", "");
        // Score starts at 0.0f. A missing score param turns it into null, while text that
        // Float.parseFloat rejects throws, is caught, and leaves 0.0f; for example "4.5" gives
        // 4.5f and "abc" gives 0.0f.
        Float score = 0.0f;
        try {
            String scoreStr = schema.getParam("score");
            score = scoreStr != null ? Float.parseFloat(scoreStr) : null;
        } catch (Exception e) {
        }
        intent.putExtra("NOVEL_RATING", score);
        context.startActivity(intent);
        return true;
    }
}
