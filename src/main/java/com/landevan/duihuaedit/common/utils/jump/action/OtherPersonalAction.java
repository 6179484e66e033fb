/*
 * Reports the link through StatAction, then opens OtherPersonalActivity, passing the link's
 * user_id query value under the extra key authorId.
 */
package com.landevan.duihuaedit.common.utils.jump.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.landevan.duihuaedit.common.utils.Schema;
import com.landevan.duihuaedit.common.utils.jump.StatAction;
import com.landevan.duihuaedit.personal.OtherPersonalActivity;

public class OtherPersonalAction extends StatAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, OtherPersonalActivity.class);
        intent.putExtra("authorId", schema.getQueryParam("user_id"));
        // With CLEAR_TOP, if OtherPersonalActivity is already in the target task, the activities
        // above it are cleared rather than another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
