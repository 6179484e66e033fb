/*
 * Requests one page of a novel's comments from /comment/list and reports back through an
 * OnGetCommentsListener. The query carries the session's user id and token, the novel id, and a
 * last_id value; CommentPresenter passes "0" for the first page. The handler forwards the parsed
 * data to onCommentsLoaded and its finish step to onCommentsEnd.
 */
package com.landevan.duihuaedit.novel.model;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.landevan.duihuaedit.novel.dialog.CommentPage;
import com.landevan.duihuaedit.novel.callback.OnGetCommentsListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;

public final class CommentModel {

    public CommentModel() {
    }

    public final void getComments(@NotNull String novel_id, @NotNull String lastid, @NotNull final OnGetCommentsListener listener) {
        final HashMap<String, String> parameters = new HashMap<String, String>();
        // The user id and token are read from the SessionManager singleton on every call and are
        // not stored in this model.
        parameters.put("user_id", SessionManager.getInstance().getUid());
        parameters.put("token", SessionManager.getInstance().getSession());
        parameters.put("novel_id", novel_id);
        parameters.put("last_id", lastid);
        new ApiRequest("/comment/list").get(parameters, new AmbJsonResponseHandler<CommentPage>() {
            @Override
            public void success(@Nullable CommentPage data) {
                listener.onCommentsLoaded(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs after super.onFinish() and apart from success, so a listener can
                // update its loading state even when the page data is null.
                listener.onCommentsEnd();
            }
        });
    }

}
