/*
 * Opens the reader for the schema's novel id and also tells it whether to show the recommend
 * dialog. Unlike the plain reader jump, it passes the chapter under LINE_CHAPTER_ORDER.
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
 * 唤起阅读页面并弹窗
 */

public class ReaderRecommendAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent();
        intent.putExtra("NOVEL_ID", schema.getParam("id"));
        // The dialog flag is true only for the exact string "1"; values such as "0" or "true" give
        // false.
        intent.putExtra("SHOW_RECOMMEND_DIALOG", "1".equals(schema.getParam("recommend", "0")));
        // An empty or absent order_num leaves LINE_CHAPTER_ORDER unset, while "3" adds it as the
        // int 3.
        if (!TextUtils.isEmpty(schema.getParam("order_num"))) {
            intent.putExtra("LINE_CHAPTER_ORDER", Integer.parseInt(schema.getParam("order_num")));
        }
        intent.setClass(context, ReaderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
