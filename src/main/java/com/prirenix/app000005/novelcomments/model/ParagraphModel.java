package com.prirenix.app000005.novelcomments.model;

import b.i.b.ah;

import java.util.HashMap;
import java.util.Map;

import org.b.a.d_2;
import org.b.a.e_2;

import com.prirenix.app000005.book.CommentList;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.novelcomments.callbacklistener.GetParagraphListListener;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.responsehandler.ResponseHandler;

public final class ParagraphModel {
    /**
     * 获取comment
     */
    public final void getParagraphTalkList(@d_2 final String novel_id,
            @d_2 final String order_num, long last_add_time,
            @d_2 final GetParagraphListListener listener) {
        ah.f(novel_id, "novel_id");
        ah.f(order_num, "order_num");
        ah.f(listener, "listener");

        // Every request carries the account's uid and session token along with the paragraph keys.
        HashMap<String, String> parameters = new HashMap();
        AccountManager accountManager = AccountManager.getInstance();
        ah.b(accountManager, "AccountManager.getInstance()");
        parameters.put("userid", accountManager.getUid());
        accountManager = AccountManager.getInstance();
        ah.b(accountManager, "AccountManager.getInstance()");
        parameters.put("token", accountManager.getSession());
        parameters.put("novel_id", novel_id);
        parameters.put("order_num", order_num);
        // Sent as a decimal string, so 1500 becomes "1500". The presenter passes 0 for a fresh
        // load and the view's stored value when paging.
        parameters.put("last_add_time", String.valueOf(last_add_time));
        (new ApiRequest("/Comment/paragraph_talk_list"))
                .get((Map) parameters, (ResponseHandler) (new AmbJsonResponseHandler<CommentList>() {
                    @Override
                    public void success(@e_2 CommentList data) {
                        // Forwarded without a null check; the presenter's onSuccess handles a null
                        // list.
                        listener.onSuccess(data);
                    }

                    @Override
                    public void end() {
                        // The base end() runs before the listener's, so the presenter stops its
                        // refresh or load-more indicator afterwards.
                        super.end();
                        listener.end();
                    }
                }));
    }
}
