/*
 * Opens the reading reward screen without reading any schema params, and always reports the jump
 * as handled.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.ReadRewardActivity;

import org.jetbrains.annotations.NotNull;

/**
 * 唤起阅读奖励页面(ReadRewardActivity)
 */

public final class ReadAwardAction extends BaseAction {
    @Override
    public boolean execute(@NotNull Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, ReadRewardActivity.class);
        // NEW_TASK permits starting from a context that is not an Activity, and CLEAR_TOP drops
        // screens stacked above an earlier reward screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
