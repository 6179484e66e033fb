package com.prirenix.app000005.find.presenter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.prirenix.app000005.book.BookShareInfo;
import com.prirenix.app000005.find.bean.FindDiscovery;
import com.prirenix.app000005.find.callbacklistener.OnGetCommentSquareListListener;
import com.prirenix.app000005.find.model.CommentSquareModel;
import com.prirenix.app000005.find.contract.FindView;

import java.util.ArrayList;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\u0006\u0010\u0011\u001a\u00020\u0010J\u0012\u0010\u0012\u001a\u00020\u00102\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0015", d2 = {"Lcom/prirenix/app000005/find/presenter/CommentSquarePresenter;",
        "Lcom/prirenix/app000005/find/callbacklistener/OnGetCommentSquareListListener;", "()V", "commentView",
        "Lcom/prirenix/app000005/find/viewinterface/CommentSquareView;", "getCommentView",
        "()Lcom/prirenix/app000005/find/viewinterface/CommentSquareView;", "setCommentView",
        "(Lcom/prirenix/app000005/find/viewinterface/CommentSquareView;)V", "model",
        "Lcom/prirenix/app000005/find/model/CommentSquareModel;", "getModel",
        "()Lcom/prirenix/app000005/find/model/CommentSquareModel;", "setModel",
        "(Lcom/prirenix/app000005/find/model/CommentSquareModel;)V", "end", "", "getCommentSquare", "onSuccess", "data",
        "Lcom/prirenix/app000005/find/bean/CommentSquareList;", "app_baseRelease"})
public final class CommentSquarePresenter implements OnGetCommentSquareListListener {

    @org.jetbrains.annotations.Nullable
    private FindView commentView;

    @org.jetbrains.annotations.NotNull
    private CommentSquareModel model = new CommentSquareModel();


    public final void setCommentView(@org.jetbrains.annotations.Nullable FindView commentSquareView) {
        this.commentView = commentSquareView;
    }


    @org.jetbrains.annotations.Nullable
    public final FindView getCommentView() {
        return this.commentView;
    }


    public final void setModel(@org.jetbrains.annotations.NotNull CommentSquareModel commentSquareModel) {
        Intrinsics.checkParameterIsNotNull(commentSquareModel, "<set-?>");
        this.model = commentSquareModel;
    }


    @org.jetbrains.annotations.NotNull
    public final CommentSquareModel getModel() {
        return this.model;
    }


    public final void getCommentSquare() {
        FindView view = this.commentView;
        if (view == null) {
            Intrinsics.throwNpe();
        }
        // "new" loads the first page, anything else continues from the last loaded position
        if (view.getRefreshType().equals("new")) {
            this.model.getCommentSquare("", this);
            return;
        }
        CommentSquareModel commentSquareModel = this.model;
        FindView currentView = this.commentView;
        if (currentView == null) {
            Intrinsics.throwNpe();
        }
        String lastLoadParameter = currentView.getUrl();
        Intrinsics.checkExpressionValueIsNotNull(lastLoadParameter, "commentView!!.lastLoadParameter");
        commentSquareModel.getCommentSquare(lastLoadParameter, this);
    }


    @Override
    public void onSuccess(@org.jetbrains.annotations.Nullable FindDiscovery data) {
        ArrayList list = new ArrayList();
        if (!(data == null || data.items == null)) {
            if (data.items.size() != 0) {
                int size = data.items.size() - 1;
                if (0 <= size) {
                    int i = 0;
                    // only items of type 1 or 2 are shown
                    while (true) {
                        if (data.items.get(i).type == 1 || data.items.get(i).type == 2) {
                            list.add(data.items.get(i));
                        }
                        if (i == size) {
                            break;
                        }
                        i++;
                    }
                }
            }
        }
        FindView view = this.commentView;
        if (view == null) {
            Intrinsics.throwNpe();
        }
        if (view.getRefreshType().equals("new")) {
            if (!(data == null || view == null)) {
                view.bindItemCallback(data.remindInfo);
                view.setSelectedTab(data.findId);
            }
            if (view != null) {
                view.getFindItems().clear();
            }
            if (list.size() != 0) {
                if (view != null) {
                    view.getFindItems().addAll(list);
                }
                if (view != null) {
                    view.haveLoadMore();
                }
            } else if (view != null) {
                view.noLoadMore();
            }
        } else if (list.size() != 0) {
            if (view != null) {
                view.getFindItems().addAll(list);
            }
        } else if (view != null) {
            view.noLoadMore();
        }
        if (view != null) {
            view.showEmpty();
        }
        BookShareInfo bookShareInfo;
        if ((data != null ? data.share : null) != null && view != null) {
            bookShareInfo = data.share;
            String title = bookShareInfo != null ? bookShareInfo.title : null;
            bookShareInfo = data.share;
            String desc = bookShareInfo != null ? bookShareInfo.desc : null;
            bookShareInfo = data.share;
            String pic = bookShareInfo != null ? bookShareInfo.pic : null;
            bookShareInfo = data.share;
            view.logEvent(title, desc, pic, bookShareInfo != null ? bookShareInfo.url : null);
        }
    }


    @Override
    public void onEnd() {
        FindView view = this.commentView;
        if (view == null) {
            Intrinsics.throwNpe();
        }
        if (view.getRefreshType().equals("new")) {
            view.loadData();
        } else {
            view.clearData();
        }
    }
}
