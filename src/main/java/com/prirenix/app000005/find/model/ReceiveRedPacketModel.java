/*
 * Claims one red packet by sending its id and token, together with the session's userid and token,
 * to /redpacket/getpacket. Nothing is returned, and the outcome reaches the listener only through
 * ReceiveRedPacketHandler.
 */
package com.prirenix.app000005.find.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import com.prirenix.app000005.find.callbacklistener.ReceiveRedPacketListener;

import java.util.HashMap;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import platform.http.callback.HttpCallback;

public final class ReceiveRedPacketModel {
    /**
     * Null arguments throw before the map is built, but the strings themselves are not validated.
     */
    public final void receiveRedPacket(@NotNull String redpacket_id, @NotNull String redpacket_token, @NotNull ReceiveRedPacketListener listener) {
        Intrinsics.checkParameterIsNotNull(redpacket_id, "redpacket_id");
        Intrinsics.checkParameterIsNotNull(redpacket_token, "redpacket_token");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        HashMap parameters = new HashMap();
        parameters.put("redpacket_id", redpacket_id);
        // The packet's own token is stored under redpacket_token, apart from the session token
        // stored under token below, so neither value overwrites the other in the map.
        parameters.put("redpacket_token", redpacket_token);
        // Throws if SessionManager.getInstance() is null, so this method never sends the claim
        // without userid and token.
        SessionManager accountManager = SessionManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
        parameters.put("userid", accountManager.getUid());
        accountManager = SessionManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
        parameters.put("token", accountManager.getSession());
        (new ApiRequest("/redpacket/getpacket")).get(parameters, (HttpCallback)(new ReceiveRedPacketHandler(listener)));
    }
}
