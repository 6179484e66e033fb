/*
 * Opens the reading screen at the novel and chapter named in the schema, and always reports true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.landevan.duihuaedit.novel.NovelReadActivity;

/**
 * 跳转阅读页面
 */
public class NovelReadAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        // The two-argument getParam is given an empty string as its fallback, so both extras are
        // expected to be non-null Strings even when the schema lacks them.
        String novel_id = schema.getParam("novel_id", "");
        String chapter_id = schema.getParam("chapter_id", "");

        Intent intent = new Intent(context, NovelReadActivity.class);
        intent.putExtra("novel_id", novel_id);
        intent.putExtra("chapter_id", chapter_id);
        // Only NEW_TASK is set, with no CLEAR_TOP, so each run starts another reading screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        return true;
    }

}
