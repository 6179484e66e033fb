package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.AuthorActivity;

import org.jetbrains.annotations.NotNull;

/**
 *  跳转作家主页
 */
public final class AuthorAction extends BaseAction {

    /**
     * NEW_TASK lets a context that is no Activity (a push tap's receiver) open the page. Both ids
     * are forwarded unchanged, even when absent from the schema.
     */
    @Override
    public boolean execute(@NotNull Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent();
        intent.setClass(context, AuthorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("author_id", schema.getParam("author_id"));
        intent.putExtra("personal_id",schema.getParam("personal_id"));
        context.startActivity(intent);
        return true;
    }
}
