/*
 * Loads the invite list page by page and keeps the view's list in step. getShareInvite chooses a
 * fresh load or a next-page load from the view's type, and the model answers through onSuccess and
 * onEnd. Both callbacks read that same type again, so it must not change between the request and
 * its callbacks. The view owns the list; this presenter only clears it, appends to it and tells
 * the view to redraw. A view must be attached before any call, or a NullPointerException is
 * thrown.
 */
package com.prirenix.app000005.personalcenter.impl;

import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.personalcenter.api.InviteListBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetInviteListener;
import com.prirenix.app000005.personalcenter.model.ShareInComeModel;
import com.prirenix.app000005.personalcenter.viewinterface.ShareInviteView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * 分享的presenter,负责获取数据
 */


public final  class ShareInvitePresenter implements OnGetInviteListener {


    public final void setShareInviteView(@Nullable ShareInviteView shareInviteView) {
        this.shareInviteView = shareInviteView;
    }

    @Nullable
    public final ShareInviteView getShareInviteView() {
        return this.shareInviteView;
    }

   @NotNull private ShareInComeModel model=new ShareInComeModel();
    @Nullable private ShareInviteView shareInviteView;

    public final void setModel(@NotNull ShareInComeModel model) {
        Intrinsics.checkParameterIsNotNull(model, "<set-?>");
        this.model = model;
    }

    @NotNull
    public final ShareInComeModel getModel() {
        return this.model;
    }


    public final void getShareInvite() {
        if (this.shareInviteView == null) {
            Intrinsics.throwNpe();
        }

        String shareInviteStatus = this.shareInviteView.getType();
        // A type of "new" records the access time in preferences and then asks for the first page
        // from "0". The type must be non-null, because equals is called on it.
        if(shareInviteStatus.equals("new")){
            PrefsUtils.putLong("history_access_time", System.currentTimeMillis());
         this.model.getShareInvite("0", "new", (OnGetInviteListener) this);
        }else{
            ShareInComeModel model=this.model;
            if (this.shareInviteView == null) {
                Intrinsics.throwNpe();
            }
            String lastTime = this.shareInviteView.getLastTime();
            Intrinsics.checkExpressionValueIsNotNull(lastTime, "shareInviteView!!.lastTime");
            model.getShareInvite(lastTime, "next", (OnGetInviteListener) this);
        }
    }

    @Override
    public void onSuccess(@NotNull InviteListBean data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (this.shareInviteView == null) {
            Intrinsics.throwNpe();
        }
        // For a page load, a non-empty page is appended. An empty or null page means there is
        // nothing more, so load-more is stopped.
        if ( !this.shareInviteView.getType().equals("new")) {
            if(data.list!=null&&data.list.size()!=0) {
                if (this.shareInviteView == null) {
                    Intrinsics.throwNpe();
                }
                this.shareInviteView.getDataList().addAll((Collection) data.list);
            }else{
                if (this.shareInviteView == null) {
                    Intrinsics.throwNpe();
                }
               this.shareInviteView.stopLoadMore();
            }
        } else {
            if (this.shareInviteView == null) {
                Intrinsics.throwNpe();
            }
            // A refresh replaces the list, so it is cleared first. An empty result then leaves the
            // view empty and stops load-more instead of refresh.
            this.shareInviteView.getDataList().clear();
            if(data.list!=null&&data.list.size()!=0) {
                if (this.shareInviteView == null) {
                    Intrinsics.throwNpe();
                }
                this.shareInviteView.getDataList().addAll((Collection) data.list);
                if (this.shareInviteView == null) {
                    Intrinsics.throwNpe();
                }
                this.shareInviteView.stopRefresh();
            }else{
                if (this.shareInviteView == null) {
                    Intrinsics.throwNpe();
                }
               this.shareInviteView.stopLoadMore();
            }
        }
        if (this.shareInviteView == null) {
            Intrinsics.throwNpe();
        }
        // Redraw runs on every path, including the empty ones.
        this.shareInviteView.notifityDataChanged();
    }

    @Override
    public void onEnd() {
        if (this.shareInviteView == null) {
            Intrinsics.throwNpe();
        }
        // A refresh ends with haveLoadMore and a page load ends with noLoadMore, chosen by the
        // same type string that picked the request.
        if ( this.shareInviteView.getType().equals("new")) {
            if (this.shareInviteView == null) {
                Intrinsics.throwNpe();
            }
            this.shareInviteView.haveLoadMore();
        } else {
            if (this.shareInviteView == null) {
                Intrinsics.throwNpe();
            }
            this.shareInviteView.noLoadMore();
        }
    }
}
