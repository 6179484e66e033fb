/*
 * Raises the general-purpose dialog activity from a schema. It copies seven parameters (pic,
 * title, content, yesText, noText, yesSchema and noSchema) one-to-one into extras with the same
 * names, then starts the activity. No parameter is validated, so a missing one is forwarded
 * exactly as getParam returns it, and the action always reports true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.CommonDialogActivity;

/**
 * schema拉起通用对话框
 */
public class CommonDialogAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        String pic = schema.getParam("pic");
        String title = schema.getParam("title");
        String content = schema.getParam("content");
        String yesText = schema.getParam("yesText");
        String noText = schema.getParam("noText");
        String yesSchema = schema.getParam("yesSchema");
        String noSchema = schema.getParam("noSchema");

        Intent intent = new Intent(context, CommonDialogActivity.class);
        intent.putExtra("pic", pic);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("yesText", yesText);
        intent.putExtra("noText", noText);
        intent.putExtra("yesSchema", yesSchema);
        intent.putExtra("noSchema", noSchema);
        // The dialog is an activity started with NEW_TASK, so any context can raise it. CLEAR_TOP
        // finishes whatever sits above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        return true;
    }

}
