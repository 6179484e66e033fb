/*
 * Issues the share-income GET requests: the income summary, one page of invite records, and a
 * ranking. Each method builds its query map, starts an ApiRequest and hands the parsed bean
 * straight to the listener it was given; the model keeps no state between calls. Only the invite
 * request also signals the end of the request, so a list page can stop its refresh or load-more.
 */
package com.prirenix.app000005.personalcenter.model;

import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.personalcenter.api.InviteListBean;
import com.prirenix.app000005.personalcenter.api.RankPage;
import com.prirenix.app000005.personalcenter.bean.ShareInComeBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetInviteListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetShareListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetWithdrawListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 分享赚钱的请求：收益首页、邀请记录、收益排行
 */
public final class ShareInComeModel {

    public final void getShareIncome(@NotNull final OnGetShareListener listener) {
        // No query parameters are sent; the parsed ShareInComeBean reaches the listener from
        // onSuccess only.
        new ApiRequest("/share/income").get(new HashMap<String, String>(), new JsonParseReportingHandler<ShareInComeBean>() {
            @Override
            public void onSuccess(ShareInComeBean data) {
                listener.onSuccess(data);
            }
        });
    }

    /**
     * type "new" starts from the newest record, "next" continues after lastTime.
     */
    public final void getShareInvite(@NotNull String lastTime, @NotNull String type, @NotNull final OnGetInviteListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // lastTime is sent under the key last_id.
        params.put("last_id", lastTime);
        params.put("type", type);
        new ApiRequest("/share/invite_list").get(params, new JsonParseReportingHandler<InviteListBean>() {
            @Override
            public void onSuccess(InviteListBean data) {
                listener.onSuccess(data);
            }

            // The listener's onEnd runs after the handler's own finish work in super.onFinish.
            @Override
            public void onFinish() {
                super.onFinish();
                listener.onEnd();
            }
        });
    }

    public final void getShareRank(@NotNull String rankType, @NotNull final OnGetWithdrawListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // rankType is sent as type, and the parsed RankPage goes to the listener's onSuccess.
        params.put("type", rankType);
        new ApiRequest("/share/rank").get(params, new JsonParseReportingHandler<RankPage>() {
            @Override
            public void onSuccess(RankPage data) {
                listener.onSuccess(data);
            }
        });
    }
}
