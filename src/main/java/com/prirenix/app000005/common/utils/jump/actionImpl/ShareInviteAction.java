/*
 * Opens the share invite screen with no extras. The schema and the bundle are only passed on to
 * the base execute.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.ShareInviteActivity;

import org.jetbrains.annotations.NotNull;

public final class ShareInviteAction extends BaseAction {
    @Override // com.prirenix.app000005.common.utils.jump.BaseAction
    public boolean execute(@NotNull Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, ShareInviteActivity.class);
        intent.setFlags(335544320);
        context.startActivity(intent);
        // The method returns true unconditionally, and a failing startActivity throws rather than
        // returning false.
        return true;
    }
}
