/*
 * Loads system messages or activities into the view's adapter list, and both use one callback
 * path. getSystemMessage and getSystemAct send the view's last id and its refresh-or-load mode to
 * the model. onSuccess, onFailure and onEnd then act on that same mode, read again from the view,
 * and on the view's list. setSystemView must run first: the request methods use the view directly,
 * and the callbacks throw UninitializedPropertyAccessException when it is missing.
 */
package com.prirenix.app000005.personalcenter.impl;

import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.personalcenter.api.MessageItem;
import com.prirenix.app000005.personalcenter.callbacklistener.ListLoadListener;
import com.prirenix.app000005.personalcenter.model.SystemMessageModel;
import com.prirenix.app000005.personalcenter.viewinterface.SystemMessageView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * 系统消息的presenter,负责获取数据
 */


public final  class SystemMessagePresenter implements ListLoadListener {

    public final void setSystemView(@NotNull SystemMessageView systemView) {
        Intrinsics.checkParameterIsNotNull(systemView, "systemView");
        this.systemView = systemView;
    }


    /**
     * Unset until setSystemView is called; the checks below treat it like a late-initialised
     * property.
     */
    private SystemMessageView systemView;
    private SystemMessageModel model=new SystemMessageModel();


    public final void getSystemMessage() {
        SystemMessageModel model=this.model;
        // Both the id and the mode must be non-null, or the checks throw before the model is
        // called.
        String lastId = this.systemView.getLastId();
        Intrinsics.checkExpressionValueIsNotNull(lastId, "systemView.lastId");
        String refreshOrLoad = this.systemView.getRefreshOrLoad();
        Intrinsics.checkExpressionValueIsNotNull(refreshOrLoad, "systemView.refreshOrLoad");
        model.getSystemMessage(lastId, refreshOrLoad, (ListLoadListener) this);
    }

    public final void getSystemAct() {
        SystemMessageModel model=this.model;
        String lastId = this.systemView.getLastId();
        Intrinsics.checkExpressionValueIsNotNull(lastId, "systemView.lastId");
        String refreshOrLoad = this.systemView.getRefreshOrLoad();
        Intrinsics.checkExpressionValueIsNotNull(refreshOrLoad, "systemView.refreshOrLoad");
        model.getSystemAct(lastId, refreshOrLoad, (ListLoadListener) this);
    }

    @Override
    public void onSuccess(@Nullable ArrayList<MessageItem> list) {
        if (this.systemView== null) {
            Intrinsics.throwUninitializedPropertyAccessException("systemView");
        }
        String type = this.systemView.getRefreshOrLoad();
        // Mode "new" is a refresh. It stores the current time in whole seconds as the red_time
        // preference, so 12345678 ms becomes "12345", and then replaces the list with the result.
        if (type.equals("new")) {
            PrefsUtils.putString("red_time", String.valueOf(((new Date()).getTime() / 1000)));
            if (this.systemView== null) {
                Intrinsics.throwUninitializedPropertyAccessException("systemView");
            }
            this.systemView.getAdapterList().clear();
            // A null or empty refresh result leaves the list empty, while a null or empty page
            // leaves it unchanged.
            if(list!=null&&list.size()!=0) {
                if (this.systemView== null) {
                    Intrinsics.throwUninitializedPropertyAccessException("systemView");
                }
                this.systemView.getAdapterList().addAll((Collection) list);
            }
        } else {
            if(list!=null&&list.size()!=0) {
                if (this.systemView== null) {
                    Intrinsics.throwUninitializedPropertyAccessException("systemView");
                }
               this.systemView.getAdapterList().addAll((Collection) list);
            }
        }
        if (this.systemView== null) {
            Intrinsics.throwUninitializedPropertyAccessException("systemView");
        }
        // The adapter is told to redraw after every result, even an empty one.
        this.systemView.notifyDataChange();
    }

    @Override
    public void onFailure(@NotNull String unLoginText) {
        Intrinsics.checkParameterIsNotNull(unLoginText, "unLoginText");
        if (this.systemView== null) {
            Intrinsics.throwUninitializedPropertyAccessException("systemView");
        }
        // A failure only hands its text to onUnlogin; the list and the loading indicators are not
        // touched here.
        this.systemView.onUnlogin(unLoginText);
    }

    @Override
    public void onEnd() {
        if (this.systemView== null) {
            Intrinsics.throwUninitializedPropertyAccessException("systemView");
        }
        // Ends the refresh or load-more indicator that matches the mode the request ran with.
        if (this.systemView.getRefreshOrLoad().equals("new")) {
            if (this.systemView== null) {
                Intrinsics.throwUninitializedPropertyAccessException("systemView");
            }
            this.systemView.stopRefresh();
        } else {
            if (this.systemView== null) {
                Intrinsics.throwUninitializedPropertyAccessException("systemView");
            }
            this.systemView.stopLoadMore();
        }

    }
}
