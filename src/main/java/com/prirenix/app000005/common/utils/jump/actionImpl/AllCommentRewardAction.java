/*
 * Opens the all-comments screen from a jump schema, copying the schema's type, title and
 * personal_id query parts into the launching intent after the base action has run.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.AllCommentActivity;

import org.jetbrains.annotations.NotNull;

/**
 * 跳转到全部评论、全部打赏
 */
public final class AllCommentRewardAction extends BaseAction {
    @Override // com.prirenix.app000005.common.utils.jump.BaseAction
    public boolean execute(@NotNull Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, AllCommentActivity.class);
        // Integer.parseInt throws NumberFormatException when type is absent or not a number ("2"
        // gives 2, "" fails), and nothing here catches it.
        String param = schema.getQueryPart("type");
        intent.putExtra("type", Integer.parseInt(param));
        // The title and personal_id parts are forwarded as raw strings without any check.
        intent.putExtra("title", schema.getQueryPart("title"));
        intent.putExtra("personal_id", schema.getQueryPart("personal_id"));
        intent.setFlags(335544320);
        context.startActivity(intent);
        return true;
    }
}
