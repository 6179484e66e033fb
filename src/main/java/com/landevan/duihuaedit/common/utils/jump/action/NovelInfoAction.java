/*
 * Handles a jump by opening NovelInfoActivity. It reads the novel_id query parameter from the
 * schema and passes it on as an Intent extra under the same key.
 */
package com.landevan.duihuaedit.common.utils.jump.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.common.utils.jump.BaseAction;
import com.landevan.duihuaedit.novel.NovelInfoActivity;

/**
 * 跳转到小说详情页
 *
 */
public final class NovelInfoAction extends BaseAction {
    @Override
    public boolean execute(@NotNull Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);

        String novel_id = schema.getQueryParamOrDefault("novel_id", "");
        Intent intent = new Intent(context, NovelInfoActivity.class);
        intent.putExtra("novel_id", novel_id);
        // setFlags replaces any earlier flags, and NEW_TASK lets startActivity work when the
        // context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        return true;
    }
}
