/*
 * Opens the sell/update screen and forwards three query parts: name becomes sellOrUpdate,
 * show_name becomes showName, and type keeps its key.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.find.SellUpdateActivity;

public class SellUpdateAction extends BaseAction{
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, SellUpdateActivity.class);
        // Setting the flags before the extras is harmless, because both only modify the intent
        // before startActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("sellOrUpdate",schema.getQueryPart("name"));
        intent.putExtra("showName",schema.getQueryPart("show_name"));
        // type is forwarded as a string here, whereas AllCommentRewardAction parses its type part
        // into an int.
        intent.putExtra("type",schema.getQueryPart("type"));
        context.startActivity(intent);
        return true;
    }
}
