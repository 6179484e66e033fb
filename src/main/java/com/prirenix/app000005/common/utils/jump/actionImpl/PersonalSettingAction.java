/*
 * Opens the personal settings screen without taking any extras from the schema, and always returns
 * true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.PersonalSettingActivity;

/**
 * 唤起个人设置页面(PersonalSettingActivity)
 */

public class PersonalSettingAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context,PersonalSettingActivity.class);
        // NEW_TASK allows a start from a context that is not an Activity, and CLEAR_TOP finishes
        // screens above an existing settings screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
