/*
 * Opens the login screen from a jump schema and chooses how to start it from the kind of context
 * passed in. The schema and bundle go only to the base handling and add no extras, and the method
 * always reports the jump as handled by returning true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.LoginActivity;

/**
 * 唤起登录页面
 */

public class LoginAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        if (context instanceof Activity) {
            ActivityUtils.startActivity((Activity) context, LoginActivity.class);
        }else{
            // A context that is not an Activity has no task of its own, so Android requires
            // NEW_TASK here; CLEAR_TOP finishes any screens above an existing login screen in that
            // task.
            Intent intent = new Intent(context,LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        return true;
    }
}
