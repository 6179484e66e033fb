/*
 * Opens the share ranking screen on one of two positions, chosen by the type query part.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.ShareRankActivity;

import org.jetbrains.annotations.NotNull;

/**
 * 分享排行
 */
public final class ShareRankAction extends BaseAction {
    @Override // com.prirenix.app000005.common.utils.jump.BaseAction
    public boolean execute(@NotNull Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, ShareRankActivity.class);
        String param = schema.getQueryPart("type");
        // Only the exact string "1" selects position 0. Anything else, such as "2" or an absent
        // part, selects position 1, and calling equals on the literal avoids dereferencing a null
        // param.
        if ("1".equals(param)) {
            intent.putExtra("pos", 0);
        } else {
            intent.putExtra("pos", 1);
        }
        // NEW_TASK permits a non-Activity caller, and CLEAR_TOP reuses an existing instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
