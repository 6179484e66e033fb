/*
 * Opens the receive-red-packet screen. The redPacketId query part becomes the redpacket_id extra
 * and redPacketToken becomes redpacket_token.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.find.ReceiveRedPacketActivity;

import org.jetbrains.annotations.Nullable;

public final class RedPacketAction extends BaseAction {
    @Override // com.prirenix.app000005.common.utils.jump.BaseAction
    public boolean execute(@Nullable Context context, @Nullable Schema schema, @Nullable Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, ReceiveRedPacketActivity.class);
        // The id is copied as given, with no empty or null check.
        intent.putExtra("redpacket_id", schema.getQueryPart("redPacketId"));
        // An empty or absent token is replaced by an empty string, so the redpacket_token extra is
        // always a non-null string.
        if (!TextUtils.isEmpty(schema.getQueryPart("redPacketToken"))) {
            intent.putExtra("redpacket_token", schema.getQueryPart("redPacketToken"));
        } else {
            intent.putExtra("redpacket_token", "");
        }
        intent.setFlags(335544320);
        context.startActivity(intent);
        return true;
    }
}
