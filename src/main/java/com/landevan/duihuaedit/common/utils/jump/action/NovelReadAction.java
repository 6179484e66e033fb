/*
 * Handles a jump by opening NovelReadActivity, copying the novel_id and chapter_id query
 * parameters into Intent extras under the same keys.
 */
package com.landevan.duihuaedit.common.utils.jump.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.common.utils.jump.BaseAction;
import com.landevan.duihuaedit.novel.NovelReadActivity;

/**
 * 跳转到小说阅读页
 *
 */
public final class NovelReadAction extends BaseAction {
    @Override
    public boolean execute(@NotNull Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);

        // Both lookups pass an empty string as the fallback value for a parameter the schema
        // lacks.
        String novel_id = schema.getQueryParamOrDefault("novel_id", "");
        String chapter_id = schema.getQueryParamOrDefault("chapter_id", "");
        Intent intent = new Intent(context, NovelReadActivity.class);
        intent.putExtra("novel_id", novel_id);
        intent.putExtra("chapter_id", chapter_id);
        // NEW_TASK is needed when the context passed in is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Reports the jump as handled whatever the parameters held.
        return true;
    }
}
