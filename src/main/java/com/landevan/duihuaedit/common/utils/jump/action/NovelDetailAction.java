/*
 * Reports the link through StatAction, then opens NovelDetailActivity for the novel_id taken from
 * the link's query.
 */
package com.landevan.duihuaedit.common.utils.jump.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.common.utils.jump.StatAction;
import com.landevan.duihuaedit.novel.NovelDetailActivity;

public final class NovelDetailAction extends StatAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        // This is null when the link has no novel_id, and the extra is then null as well.
        String novelId = schema.getQueryParam("novel_id");
        Intent intent = new Intent(context, NovelDetailActivity.class);
        intent.putExtra("novel_id", novelId);
        // NEW_TASK lets startActivity work when the given Context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
