package com.prirenix.app000005.find.presenter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.prirenix.app000005.find.bean.FindPlaceholder;
import com.prirenix.app000005.find.bean.ReadingPacket;
import com.prirenix.app000005.find.callbacklistener.ReceiveRedPacketListener;
import com.prirenix.app000005.find.model.ReceiveRedPacketModel;
import com.prirenix.app000005.find.contract.FindDataView;

import de.greenrobot.event.EventBus;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\u0012\u0010\u0011\u001a\u00020\u00102\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016J\u0006\u0010\u0014\u001a\u00020\u0010R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0015", d2 = {"Lcom/prirenix/app000005/find/presenter/ReceiveRedPacketPresenter;",
        "Lcom/prirenix/app000005/find/callbacklistener/ReceiveRedPacketListener;", "()V", "model",
        "Lcom/prirenix/app000005/find/model/ReceiveRedPacketModel;", "getModel",
        "()Lcom/prirenix/app000005/find/model/ReceiveRedPacketModel;", "setModel",
        "(Lcom/prirenix/app000005/find/model/ReceiveRedPacketModel;)V", "receiveRedPacketView",
        "Lcom/prirenix/app000005/find/viewinterface/ReceiveRedPacketView;", "getReceiveRedPacketView",
        "()Lcom/prirenix/app000005/find/viewinterface/ReceiveRedPacketView;", "setReceiveRedPacketView",
        "(Lcom/prirenix/app000005/find/viewinterface/ReceiveRedPacketView;)V", "fail", "", "onSuccess", "redPacketBean",
        "Lcom/prirenix/app000005/find/bean/RedPacketBean;", "receiveRedPacket", "app_baseRelease"})
public final class ReceiveRedPacketPresenter implements ReceiveRedPacketListener {

    @org.jetbrains.annotations.Nullable
    private FindDataView receiveRedPacketView;

    @org.jetbrains.annotations.NotNull
    private ReceiveRedPacketModel model = new ReceiveRedPacketModel();


    @Override
    public void onEnd() {
        if (receiveRedPacketView == null) {
            Intrinsics.throwNpe();
        }
        receiveRedPacketView.bind();
    }


    public final void setReceiveRedPacketView(@org.jetbrains.annotations.Nullable FindDataView receiveRedPacketView) {
        this.receiveRedPacketView = receiveRedPacketView;
    }


    @org.jetbrains.annotations.Nullable
    public final FindDataView getReceiveRedPacketView() {
        return this.receiveRedPacketView;
    }


    public final void setModel(@org.jetbrains.annotations.NotNull ReceiveRedPacketModel receiveRedPacketModel) {
        Intrinsics.checkParameterIsNotNull(receiveRedPacketModel, "<set-?>");
        this.model = receiveRedPacketModel;
    }


    @org.jetbrains.annotations.NotNull
    public final ReceiveRedPacketModel getModel() {
        return this.model;
    }


    public final void receiveRedPacket() {
        ReceiveRedPacketModel receiveRedPacketModel = this.model;
        FindDataView view = this.receiveRedPacketView;
        if (view == null) {
            Intrinsics.throwNpe();
        }
        String redPacketId = view.getLabel();
        Intrinsics.checkExpressionValueIsNotNull(redPacketId, "receiveRedPacketView!!.redPacketId");
        view = this.receiveRedPacketView;
        if (view == null) {
            Intrinsics.throwNpe();
        }
        String redPacketToken = view.getKey();
        Intrinsics.checkExpressionValueIsNotNull(redPacketToken, "receiveRedPacketView!!.redPacketToken");
        receiveRedPacketModel.receiveRedPacket(redPacketId, redPacketToken, this);
    }


    @Override
    public void onSuccess(@org.jetbrains.annotations.Nullable ReadingPacket redPacketBean) {
        if (redPacketBean != null) {
            if (this.receiveRedPacketView != null) {
                FindDataView view = this.receiveRedPacketView;
                if (view == null) {
                    Intrinsics.throwNpe();
                }
                view.setItemData(redPacketBean);
            }
            EventBus eventBus = EventBus.getDefault();
            FindPlaceholder findPlaceholder = new FindPlaceholder();

            eventBus.post(findPlaceholder);
        }
    }
}
