package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.find.LibraryActivity;

/**
 * Opens the library of one tag ("tag"), titled with its name ("tag_name").
 */
public class LibraryAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, LibraryActivity.class);
        intent.putExtra("tag", schema.getParam("tag"));
        intent.putExtra("tag_name", schema.getParam("tag_name"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
