/*
 * Fetches a personal comment or reward list. getAllCommentOrReward builds query parameters from
 * the current session's uid and token plus the caller's type, personal id and last time, then
 * sends a GET to the personal comment list endpoint. It relays the result to an
 * OnGetAllCommentListener: success passes the parsed bean to onSuccess, and onFinish calls onEnd
 * after the base handler's finish logic.
 */
package com.prirenix.app000005.personalcenter.model;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.personalcenter.bean.MineAllCommentBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetAllCommentListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;

/**
 * @function 类功能描述: 获取个人中心评论/打赏列表
 */

public final class CommentModel {
    public final void getAllCommentOrReward(
            @NotNull String type, @NotNull String personalId, @NotNull String lastTime, @NotNull OnGetAllCommentListener listener) {
        // Each key is distinct, so each put adds one parameter; the session uid and token are read
        // on every call.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", SessionManager.getInstance().getUid());
        params.put("token", SessionManager.getInstance().getSession());
        params.put("last_add_time", lastTime);
        params.put("personal_id", personalId);
        params.put("type", type);
        new ApiRequest("/usercenter/personal_all_comment_list")
                .get(params, new AmbJsonResponseHandler<MineAllCommentBean>() {
                    @Override
                    public void success(@Nullable MineAllCommentBean data) {
                        // data is marked @Nullable and passed on unchanged, so onSuccess may
                        // receive null.
                        listener.onSuccess(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listener.onEnd();
                    }
                });
    }
}
