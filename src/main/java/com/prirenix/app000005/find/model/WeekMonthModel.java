/*
 * Fetches one ranking list from /top/lists for a given name and numeric type, adds the session's
 * userid and token, and delivers the result through WeekMonthHandler.
 */
package com.prirenix.app000005.find.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.find.callbacklistener.OnGetWeekOrMonthListener;
import platform.http.callback.HttpCallback;

public final class WeekMonthModel {
    public final void getData(@NotNull String name, int type, @NotNull OnGetWeekOrMonthListener listener) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        HashMap parameters = new HashMap();
        // Each SessionManager lookup is null-checked, so a missing instance throws instead of
        // sending a request without userid.
        SessionManager accountManager = SessionManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
        parameters.put("userid", accountManager.getUid());
        accountManager = SessionManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
        parameters.put("token", accountManager.getSession());
        // name is sent as given once it has passed the null check.
        parameters.put("name", name);
        // The int is converted with String.valueOf, so type 2 goes out as "2". No range is
        // checked, so a negative value is sent as well.
        parameters.put("type", String.valueOf(type));
        (new ApiRequest("/top/lists")).get(parameters, (HttpCallback)(new WeekMonthHandler(listener)));
    }
}
