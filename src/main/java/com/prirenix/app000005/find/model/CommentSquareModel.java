/*
 * Builds and sends two GET requests for the discovery screen, one for the comment square list and
 * one for the reply reminder list. Both methods fill a parameter map with the current user's id
 * and session token plus the caller's last_add_time cursor. They then hand the map to ApiRequest
 * with a handler that wraps the listener. Nothing is returned, so results and completion reach the
 * caller only through CommentSquareHandler or ReplyRemindHandler.
 */
package com.prirenix.app000005.find.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.find.callbacklistener.GetReplyRemindListener;
import com.prirenix.app000005.find.callbacklistener.OnGetCommentSquareListListener;
import platform.http.callback.HttpCallback;

/**
 * 【创建该类的目的】评论广场model<br>
 */

public final class CommentSquareModel {
    public final void getCommentSquare(@NotNull String lastParameter, @NotNull OnGetCommentSquareListListener listener ) {
        Intrinsics.checkParameterIsNotNull(lastParameter, "lastParameter");
        // These checks throw on null arguments before any map or request is built.
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        HashMap parameters = new HashMap();
        SessionManager accountManager = SessionManager.getInstance();
        // SessionManager.getInstance() is looked up again for the token. Each lookup is
        // null-checked and throws rather than sending a request without userid or token.
        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
        parameters.put("userid", accountManager.getUid());
        accountManager = SessionManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
        parameters.put("token", accountManager.getSession());
        // The caller's string is sent unchanged as last_add_time, with no default and no format
        // check.
        parameters.put("last_add_time", lastParameter);
        (new ApiRequest("/Comment/comment_square")).get(parameters, (HttpCallback)(new CommentSquareHandler(listener)));
    }
    /**
     * Sends the same parameter set as getCommentSquare to the reply reminder endpoint, and the
     * listener gets a FindNoticeList instead of a FindDiscovery.
     */
    public final void getReplyRemind(@NotNull String lastParameter, @NotNull GetReplyRemindListener listener) {
        Intrinsics.checkParameterIsNotNull(lastParameter, "lastParameter");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        HashMap parameters = new HashMap();
        SessionManager accountManager = SessionManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
        parameters.put("userid", accountManager.getUid());
        accountManager = SessionManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
        parameters.put("token", accountManager.getSession());
        parameters.put("last_add_time", lastParameter);
        (new ApiRequest("/Comment/reply_comment_remind_list")).get(parameters, (HttpCallback)(new ReplyRemindHandler(listener)));
    }
}
