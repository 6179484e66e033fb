package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.find.BookClassificationActivity;

/**
 * Opens the book classification screen and forwards four query parts (s_channel, tag, progress,
 * sort) as string extras under the same names.
 */
public class BookClassificationAction extends BaseAction{
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, BookClassificationActivity.class);
        // None of these values is parsed or checked, so each part arrives exactly as getQueryPart
        // returns it.
        intent.putExtra("s_channel",schema.getQueryPart("s_channel"));
        intent.putExtra("tag",schema.getQueryPart("tag"));
        intent.putExtra("progress",schema.getQueryPart("progress"));
        intent.putExtra("sort",schema.getQueryPart("sort"));
        // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TOP reuses an instance
        // already in the task instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
