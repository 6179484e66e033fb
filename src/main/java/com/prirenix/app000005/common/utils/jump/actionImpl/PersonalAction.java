/*
 * Opens the personal center screen for the user given by the schema's personal_id param, which is
 * passed on unchanged under the same extra key, and then returns true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.PersonalActivity;

import org.jetbrains.annotations.NotNull;

/**
 * 唤起个人中心
 */

public final class PersonalAction extends BaseAction {
    @Override
    public boolean execute(@NotNull Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("personal_id", schema.getParam("personal_id"));
        // NEW_TASK is required so that a context that is not an Activity can start this screen; no
        // other flag is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        return true;
    }
}
