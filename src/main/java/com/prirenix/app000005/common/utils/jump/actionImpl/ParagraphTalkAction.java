/*
 * Opens the paragraph talk list, passing the schema params novel_id, order_num, charpter_name and
 * novel_show through as string extras under the same keys, and always returns true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.novelcomments.ParagraphTalkListActivity;

import org.jetbrains.annotations.Nullable;

/**
 * 唤起段聊页面
 */

public final class ParagraphTalkAction extends BaseAction {
    @Override
    public boolean execute(@Nullable Context context, @Nullable Schema schema, @Nullable Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, ParagraphTalkListActivity.class);
        intent.putExtra("novel_id", schema.getParam("novel_id"));
        intent.putExtra("order_num", schema.getParam("order_num"));
        intent.putExtra("charpter_name", schema.getParam("charpter_name"));
        intent.putExtra("novel_show", schema.getParam("novel_show"));
        // NEW_TASK lets a context that is not an Activity start the list, and CLEAR_TOP finishes
        // screens above an existing list in the task so that it comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
