/*
 * Reports the link through StatAction, then opens ChannelActivity with the link's type query value
 * as the channel extra.
 */
package com.landevan.duihuaedit.common.utils.jump.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.common.utils.jump.StatAction;
import com.landevan.duihuaedit.main.ChannelActivity;

public final class ChannelAction extends StatAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        // When the link has no type parameter, null is passed as the extra.
        String type = schema.getQueryParam("type");
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra("channel", type);
        // NEW_TASK lets startActivity work when the given Context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
