/*
 * Opens the comic reader for the schema's id and, when an order number is given, passes that
 * number along as an int.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.comic.ComicReaderActivity;

import org.jetbrains.annotations.NotNull;

public final class ReadComicAction extends BaseAction {
    @Override // com.prirenix.app000005.common.utils.jump.BaseAction
    public boolean execute(@NotNull Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent();
        // The id query part is stored under NOVEL_ID as a string, unconverted.
        intent.putExtra("NOVEL_ID", schema.getQueryPart("id"));
        // order_num is added only when it is non-empty. "3" is stored as int 3 under the key that
        // ComicReaderActivity supplies, but a non-empty non-numeric value such as "3a" still
        // reaches parseInt and throws.
        if (!TextUtils.isEmpty(schema.getQueryPart("order_num"))) {
            intent.putExtra(ComicReaderActivity.ExtraKeys.getOrderNumKey(), Integer.parseInt(schema.getQueryPart("order_num")));
        }
        intent.setClass(context, ComicReaderActivity.class);
        intent.setFlags(335544320);
        context.startActivity(intent);
        return true;
    }
}
