/*
 * Opens the reader for the novel named by the schema's id param, optionally at a given chapter,
 * and always returns true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.reader.ReaderActivity;

/**
 * 唤起阅读页面
 */

public class ReaderAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context,schema,bundle);
        // NEW_TASK lets a context that is no Activity (a push tap's receiver) open the reader.
        Intent intent = new Intent();
        intent.putExtra("NOVEL_ID", schema.getParam("id"));
        // order_num is converted with Integer.parseInt only when it is non-empty; for example "12"
        // adds CHAPTER_ORDER 12. When it is empty or absent, the extra is left out and the reader
        // receives no chapter order.
        if (!TextUtils.isEmpty(schema.getParam("order_num"))) {
            intent.putExtra("CHAPTER_ORDER", Integer.parseInt(schema.getParam("order_num")));
        }
        intent.setClass(context, ReaderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
