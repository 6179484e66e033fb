/*
 * Reports the link through StatAction, then opens NovelEditActivity with novel_id, chapter_id and
 * edit_type taken from the link's query.
 */
package com.landevan.duihuaedit.common.utils.jump.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.common.utils.jump.StatAction;
import com.landevan.duihuaedit.novel.NovelEditActivity;

public final class NovelEditAction extends StatAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        // Missing parameters become "" rather than null.
        String novel_id = schema.getQueryParamOrDefault("novel_id", "");
        String chapter_id = schema.getQueryParamOrDefault("chapter_id", "");
        String edit_type = schema.getQueryParamOrDefault("edit_type", "");
        Intent intent = new Intent(context, NovelEditActivity.class);
        intent.putExtra("novel_id", novel_id);
        intent.putExtra("chapter_id", chapter_id);
        // An absent or empty edit_type is sent as "0", so "...?novel_id=7" yields edit_type "0".
        if (TextUtils.isEmpty(edit_type)){
            intent.putExtra("edit_type", "0");
        }else {
            intent.putExtra("edit_type", edit_type);
        }
        // NEW_TASK lets startActivity work when the given Context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
