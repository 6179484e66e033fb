/*
 * Opens the phone-binding screen without any extras taken from the schema, and reports true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.BindPhoneActivity;

public class BindPhoneAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        Intent intent = new Intent(context, BindPhoneActivity.class);
        // NEW_TASK lets a context that is not an Activity start the screen. CLEAR_TOP finishes any
        // activities above an existing instance of it in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        return true;
    }
}
