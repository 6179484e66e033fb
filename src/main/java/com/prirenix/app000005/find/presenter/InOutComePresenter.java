package com.prirenix.app000005.find.presenter;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.prirenix.app000005.find.callbacklistener.GetInOutComeListener;
import com.prirenix.app000005.find.model.InOutComeModel;
import com.prirenix.app000005.find.contract.FindTabView;
import com.prirenix.app000005.personalcenter.api.PagedList;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0015\u001a\u00020\u0016H\u0016J\u0006\u0010\u0017\u001a\u00020\u0016J\u0012\u0010\u0018\u001a\u00020\u00162\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0016R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000eR\u001a\u0010\u000f\u001a\u00020\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006\u001b", d2 = {"Lcom/prirenix/app000005/find/presenter/InOutComePresenter;",
        "Lcom/prirenix/app000005/find/callbacklistener/GetInOutComeListener;", "()V", "context",
        "Landroid/content/Context;", "getContext", "()Landroid/content/Context;", "setContext",
        "(Landroid/content/Context;)V", "inOutComeView", "Lcom/prirenix/app000005/find/viewinterface/InOutComeView;",
        "getInOutComeView", "()Lcom/prirenix/app000005/find/viewinterface/InOutComeView;", "setInOutComeView",
        "(Lcom/prirenix/app000005/find/viewinterface/InOutComeView;)V", "model",
        "Lcom/prirenix/app000005/find/model/InOutComeModel;", "getModel",
        "()Lcom/prirenix/app000005/find/model/InOutComeModel;", "setModel",
        "(Lcom/prirenix/app000005/find/model/InOutComeModel;)V", "end", "", "getDataList", "onSuccess", "data",
        "Lcom/prirenix/app000005/personalcenter/bean/PurchaseHistoryObject;", "app_baseRelease"})
public final class InOutComePresenter implements GetInOutComeListener {

    @org.jetbrains.annotations.Nullable
    private FindTabView inOutComeView;

    @org.jetbrains.annotations.Nullable
    private Context context;

    @org.jetbrains.annotations.NotNull
    private InOutComeModel model = new InOutComeModel();


    public final void setInOutComeView(@org.jetbrains.annotations.Nullable FindTabView inOutComeView) {
        this.inOutComeView = inOutComeView;
    }


    @org.jetbrains.annotations.Nullable
    public final FindTabView getInOutComeView() {
        return this.inOutComeView;
    }


    public final void setContext(@org.jetbrains.annotations.Nullable Context context) {
        this.context = context;
    }


    @org.jetbrains.annotations.Nullable
    public final Context getContext() {
        return this.context;
    }


    public final void setModel(@org.jetbrains.annotations.NotNull InOutComeModel inOutComeModel) {
        Intrinsics.checkParameterIsNotNull(inOutComeModel, "<set-?>");
        this.model = inOutComeModel;
    }


    @org.jetbrains.annotations.NotNull
    public final InOutComeModel getModel() {
        return this.model;
    }


    public final void getDataList() {
        if (inOutComeView == null) {
            Intrinsics.throwNpe();
        }
        // "new" starts from id "0", anything else continues after the last loaded id
        if (inOutComeView.getName().equals("new")) {
            InOutComeModel inOutComeModel = this.model;
            String templete = inOutComeView.getCover();
            Intrinsics.checkExpressionValueIsNotNull(templete, "inOutComeView!!.templete");
            String type = inOutComeView.getName();
            Intrinsics.checkExpressionValueIsNotNull(type, "inOutComeView!!.type");
            inOutComeModel.getDataList(templete, type, "0", this);
            return;
        }
        InOutComeModel pagingModel = this.model;
        String templete = inOutComeView.getCover();
        Intrinsics.checkExpressionValueIsNotNull(templete, "inOutComeView!!.templete");
        String type = inOutComeView.getName();
        Intrinsics.checkExpressionValueIsNotNull(type, "inOutComeView!!.type");
        String lastId = inOutComeView.getTag();
        Intrinsics.checkExpressionValueIsNotNull(lastId, "inOutComeView!!.lastId");
        pagingModel.getDataList(templete, type, lastId, this);
    }


    @Override
    public void onSuccess(@org.jetbrains.annotations.Nullable PagedList data) {
        if (data != null) {
            FindTabView view = this.inOutComeView;
            if (view == null) {
                Intrinsics.throwNpe();
            }
            if (view.getName().equals("new")) {
                view.getMenuEntries().clear();
                if (data.list == null || data.list.size() <= 0) {
                    if (view != null) {
                        view.onClickFooter();
                    }
                } else {
                    view.getMenuEntries().addAll(data.list);
                    if (view != null) {
                        view.onClickHeader();
                    }
                }
            } else if (data.list == null || data.list.size() <= 0) {
                if (view != null) {
                    view.onClickFooter();
                }
            } else {
                view.getMenuEntries().addAll(data.list);
            }
            view.showError();
        }
    }


    @Override
    public void onEnd() {
        FindTabView view = this.inOutComeView;
        if (view == null) {
            Intrinsics.throwNpe();
        }
        if (view.getName().equals("new")) {
            view.refreshList();
        } else {
            view.loadMore();
        }
    }
}
