package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.find.CategoriesActivity;

/**
 * Opens the categories screen on the group named by "filter" and its tab named by "key"; without
 * them it opens on the first group.
 */
public class CategoriesAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, CategoriesActivity.class);
        intent.putExtra("filter", schema.getParam("filter", ""));
        intent.putExtra("key", schema.getParam("key", ""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
