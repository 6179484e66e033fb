/*
 * Refreshes the red dot state through CommentRequest without opening any screen. The schema's
 * query parts and the bundle are only handed to the base execute.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.CommentRequest;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

import org.jetbrains.annotations.Nullable;

public final class ReddotAction extends BaseAction {
    @Override // com.prirenix.app000005.common.utils.jump.BaseAction
    public boolean execute(@Nullable Context context, @Nullable Schema schema, @Nullable Bundle bundle) {
        super.execute(context, schema, bundle);
        // No result of the refresh is checked, and the action reports the jump handled once this
        // call returns.
        CommentRequest.refreshRedDot();
        return true;
    }
}
