/*
 * Opens the comic main screen, passing along the schema's channel_id, and always reports true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.comic.ComicMainActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

/**
 * 打开漫画首页
 */
public class ComicMainAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent comicIntent = new Intent(context, ComicMainActivity.class);
        // The channel_id is copied from the schema unchanged. No default or check is applied here,
        // so an absent parameter is forwarded as getParam returns it.
        comicIntent.putExtra("channel_id", schema.getParam("channel_id"));
        comicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(comicIntent);
        return true;
    }
}
