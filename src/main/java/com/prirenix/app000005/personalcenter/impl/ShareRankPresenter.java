/*
 * Fetches the share rank for the view's selected tab and spreads the result. The tab index is sent
 * to the model as a string, with this presenter as the callback. onSuccess then posts two events
 * on the default EventBus and shows the tabs between them. The first event carries the tab index
 * and the size of the top list. The second carries the page's instruction, title and share data as
 * an InfoBean.
 */
package com.prirenix.app000005.personalcenter.impl;

import com.prirenix.app000005.personalcenter.api.InfoBean;
import com.prirenix.app000005.personalcenter.api.RankPage;
import com.prirenix.app000005.personalcenter.api.ShareRankCountEvent;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetWithdrawListener;
import com.prirenix.app000005.personalcenter.model.ShareInComeModel;
import com.prirenix.app000005.personalcenter.view.ShareRankView;

import de.greenrobot.event.EventBus;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 分享的presenter,负责获取数据
 */


public final  class ShareRankPresenter implements OnGetWithdrawListener {


   @Nullable private ShareRankView shareRankView;

    @Nullable
    public final ShareRankView getShareRankView() {
        return this.shareRankView;
    }

    public final void setShareRankView(@Nullable ShareRankView shareRankView) {
        this.shareRankView = shareRankView;
    }

    @NotNull
    private ShareInComeModel model=new ShareInComeModel();


    public final void setModel(@NotNull ShareInComeModel model) {
        Intrinsics.checkParameterIsNotNull(model, "<set-?>");
        this.model = model;
    }

    @NotNull
    public final ShareInComeModel getModel() {
        return this.model;
    }

    public final void getShareRank() {
        // Needs a view attached, since the selected index is read straight from it.
        this.model.getShareRank(String.valueOf(this.shareRankView.getSelectedIndex()), (OnGetWithdrawListener) this);
    }

    @Override
    public void onSuccess(@NotNull RankPage data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
         ShareRankCountEvent countEvent = new ShareRankCountEvent();
         if (this.shareRankView == null) {
            Intrinsics.throwNpe();
        }
         countEvent.rankType = this.shareRankView.getSelectedIndex();
         // topList must be non-null here. For example, ten entries give a count of 10 for the
         // selected tab.
         countEvent.count = data.topList.size();
         EventBus.getDefault().post(countEvent);
        if (this.shareRankView == null) {
            Intrinsics.throwNpe();
        }
        this.shareRankView.showTabs(data);
        InfoBean info=new InfoBean();
        info.content=data.instruction;
        info.title=data.title;
        info.data=data.share;
        EventBus.getDefault().post(info);
    }
}
