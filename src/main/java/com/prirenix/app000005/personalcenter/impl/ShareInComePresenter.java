/*
 * Acts as the presenter for share income. getShareIncome asks the model for data and passes itself
 * as the callback, and the model answers through onSuccess, which hands a non-null bean to the
 * view. The view must be attached before a non-null result arrives.
 */
package com.prirenix.app000005.personalcenter.impl;

import com.prirenix.app000005.personalcenter.bean.ShareInComeBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetShareListener;
import com.prirenix.app000005.personalcenter.model.ShareInComeModel;
import com.prirenix.app000005.personalcenter.viewinterface.ShareInComeView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 分享的presenter,负责获取数据
 */


public final  class ShareInComePresenter implements OnGetShareListener {



   @Nullable  private ShareInComeView shareInComeView;

    @Nullable
    public final ShareInComeView getShareInComeView() {
        return this.shareInComeView;
    }

    public final void setShareInComeView(@Nullable ShareInComeView shareInComeView) {
        this.shareInComeView = shareInComeView;
    }


   /**
    * Defaults to a fresh model; setModel can replace it and rejects null.
    */
   @NotNull private ShareInComeModel model=new ShareInComeModel();

    public final void setModel(@NotNull ShareInComeModel model) {
        Intrinsics.checkParameterIsNotNull(model, "<set-?>");
        this.model = model;
    }

    @NotNull
    public final ShareInComeModel getModel() {
        return this.model;
    }


    public final void getShareIncome() {
        this.model.getShareIncome((OnGetShareListener) this);
    }

    @Override
    public void onSuccess(@Nullable ShareInComeBean shareInComeBean) {
        // A null bean is ignored, so the view keeps whatever it showed before.
        if(shareInComeBean!=null){
            // With no view attached this throws a NullPointerException rather than dropping the
            // data.
            if (this.shareInComeView == null) {
                Intrinsics.throwNpe();
            }
            this.shareInComeView.showData(shareInComeBean);
        }
    }
}
