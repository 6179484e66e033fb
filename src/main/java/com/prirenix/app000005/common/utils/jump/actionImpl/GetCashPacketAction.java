/*
 * Asks the server for cash-packet data with the schema's packet_id and pieces_id. Only when the
 * request succeeds does it open the cash-packet dialog activity with those ids and the returned
 * PromotionShareInfo. The method itself returns true at once, before any response arrives.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.active.GetCashPacketDialogActivity;
import com.prirenix.app000005.active.promotion.PromotionShareInfo;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

import platform.http.responsehandler.JsonResponseHandler;

/**
 *  schema拉起领取现金红包弹窗
 */
public final class GetCashPacketAction extends BaseAction {

    @Override
    public boolean execute(@NotNull final Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);

        // The ids sit in Kotlin Ref.ObjectRef holders so the anonymous response handler can read
        // them. A null parameter becomes an empty string, so both the request and the dialog
        // extras always get a non-null id.
        final Ref.ObjectRef<String> packetId = new Ref.ObjectRef<String>();
        String packetIdValue = schema.getParam("packet_id");
        packetId.element = packetIdValue == null ? "" : packetIdValue;

        final Ref.ObjectRef<String> piecesId = new Ref.ObjectRef<String>();
        String piecesIdValue = schema.getParam("pieces_id");
        piecesId.element = piecesIdValue == null ? "" : piecesIdValue;

        HashMap<String, String> params = new HashMap<>();
        params.put("packet_id", packetId.element);
        params.put("pieces_id", piecesId.element);

        // The GET request runs asynchronously. "packet_id" and "pieces_id" are sent even when they
        // are empty.
        new ApiRequest("/wallet/get_cash_packet")
                .get(params, new JsonResponseHandler<PromotionShareInfo>() {
                    @Override
                    public void success(@NotNull PromotionShareInfo data) {
                        Intent intent = new Intent(context, GetCashPacketDialogActivity.class);
                        intent.putExtra("packet_id", packetId.element);
                        intent.putExtra("pieces_id", piecesId.element);
                        // The response object is put in the intent as a Serializable under "data",
                        // next to the same two ids that were sent in the request.
                        intent.putExtra("data", (Serializable) data);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                });

        return true;
    }
}
