/*
 * Handles a jump by opening TagListActivity, passing the schema's id query parameter on as the
 * tag_id extra.
 */
package com.landevan.duihuaedit.common.utils.jump.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.common.utils.jump.BaseAction;
import com.landevan.duihuaedit.main.TagListActivity;

/**
 * 跳转到标签列表页
 *
 */
public final class TagAction extends BaseAction {
    @Override
    public boolean execute(@NotNull Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);

        // Unlike the novel actions, no fallback is given here, and the key changes from id in the
        // schema to tag_id in the Intent.
        String tagId = schema.getQueryParam("id");
        Intent intent = new Intent(context, TagListActivity.class);
        intent.putExtra("tag_id", tagId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Always reports the jump as handled.
        return true;
    }
}
