/*
 * Fetches one page of comments for a single paragraph of a novel from the
 * /Comment/paragraph_talk_list endpoint. The query joins the session's user id and token with the
 * caller's novel id, order_num and paging time, and is sent as a GET. Results go back through the
 * listener: onSuccess gets the parsed CommentList, and end runs from onFinish. The class keeps no
 * state between calls.
 */
package com.prirenix.app000005.novelcomments.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.prirenix.app000005.book.CommentList;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.novelcomments.callbacklistener.GetParagraphListListener;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.responsehandler.ResponseHandler;

public final class ParagraphModel {
    /**
     * 获取comment
     */
    public final void getParagraphTalkList(@NotNull final String novel_id,
            @NotNull final String order_num, long last_add_time,
            @NotNull final GetParagraphListListener listener) {
        // These Kotlin checks throw at once if any argument is null, before any request is built
        // or sent.
        Intrinsics.checkParameterIsNotNull(novel_id, "novel_id");
        Intrinsics.checkParameterIsNotNull(order_num, "order_num");
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        HashMap<String, String> parameters = new HashMap();
        // The user id and token are read from the SessionManager singleton at call time, so each
        // request carries whatever session is current when it is made.
        SessionManager accountManager = SessionManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
        parameters.put("userid", accountManager.getUid());
        accountManager = SessionManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(accountManager, "AccountManager.getInstance()");
        parameters.put("token", accountManager.getSession());
        parameters.put("novel_id", novel_id);
        parameters.put("order_num", order_num);
        // Sent as a decimal string. The presenter passes 0 for a refresh and the view's last time
        // for load-more.
        parameters.put("last_add_time", String.valueOf(last_add_time));
        (new ApiRequest("/Comment/paragraph_talk_list"))
                .get((Map) parameters, (ResponseHandler) (new AmbJsonResponseHandler<CommentList>() {
                    @Override
                    public void success(@Nullable CommentList data) {
                        // data is forwarded even when it is null; the presenter handles a null
                        // list in its own branch.
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onFinish() {
                        // The base onFinish() runs before the listener's, so the presenter stops its
                        // refresh or load-more indicator afterwards.
                        super.onFinish();
                        listener.end();
                    }
                }));
    }
}
