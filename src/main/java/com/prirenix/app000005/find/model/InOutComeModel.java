/*
 * Requests one page of the user's red packet records from /redpacket/mypacket. The caller's type
 * filters and cursor are combined with the session's userid and token in one map. The reply goes
 * through InOutComeHandler to the listener rather than being returned.
 */
package com.prirenix.app000005.find.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.find.callbacklistener.GetInOutComeListener;
import platform.http.callback.HttpCallback;

public final class InOutComeModel {

    /**
     * All four arguments are null-checked first, and the three strings are forwarded as given,
     * with no parsing or range checks.
     */
    public final void getDataList(@NotNull String financial_type, @NotNull String type, @NotNull String last_id, @NotNull GetInOutComeListener listener) {
        Intrinsics.checkParameterIsNotNull(financial_type, "financial_type");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(last_id, "last_id");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        HashMap parameters = new HashMap();
        parameters.put("type", type);
        // The last_id argument goes out under the key last_time, so the server receives it by that
        // name and not as last_id.
        parameters.put("last_time", last_id);
        parameters.put("financial_type", financial_type);
        // If SessionManager.getInstance() is null this throws, so no request goes out without
        // userid and token.
        SessionManager accountManager = SessionManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
        parameters.put("userid", accountManager.getUid());
        accountManager = SessionManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
        parameters.put("token", accountManager.getSession());
        (new ApiRequest("/redpacket/mypacket")).get(parameters, (HttpCallback)(new InOutComeHandler(listener)));
    }
}
