/*
 * Drives paged loading of reply reminders: getReplyRemind picks a cursor from the view's load
 * type, the model answers through onSuccess or onEnd, and the view's notice list is either cleared
 * and refilled on a fresh load or appended to on a later page. The view is shared state that every
 * method reads, so setCommentView must be called before getReplyRemind and stay set until the
 * callback arrives. Any step that finds the view null throws NullPointerException. The load type
 * is read again in each callback, so changing it while a request is in flight changes which branch
 * handles the result.
 */
package com.prirenix.app000005.find.presenter;

import com.prirenix.app000005.find.bean.FindNotice;
import com.prirenix.app000005.find.bean.FindNoticeList;
import com.prirenix.app000005.find.callbacklistener.GetReplyRemindListener;
import com.prirenix.app000005.find.model.CommentSquareModel;
import com.prirenix.app000005.find.contract.ReplyRemindView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Fetches reply reminders through CommentSquareModel and writes them into the view's notice list.
 * It passes itself as the callback, so onSuccess and onEnd arrive on this object.
 */
public final class ReplyRemindPresenter implements GetReplyRemindListener {


    /**
     * Nullable because it is set after construction; each method reads it fresh and throws through
     * Intrinsics.throwNpe when it is null.
     */
    @Nullable
    private ReplyRemindView commentView;
    /**
     * Starts as a fresh model; setModel can replace it, but never with null.
     */
    @NotNull
    private CommentSquareModel model = new CommentSquareModel();


    public final void setCommentView(@Nullable ReplyRemindView replyRemindView) {
        this.commentView = replyRemindView;
    }

    @Nullable
    public final ReplyRemindView getCommentView() {
        return this.commentView;
    }


    public final void setModel(@NotNull CommentSquareModel commentSquareModel) {
        // Throws on a null argument, which keeps model non-null for getReplyRemind.
        Intrinsics.checkParameterIsNotNull(commentSquareModel, "<set-?>");
        this.model = commentSquareModel;
    }

    @NotNull
    public final CommentSquareModel getModel() {
        return this.model;
    }


    /**
     * Starts one request; the result comes back through onSuccess or onEnd.
     */
    public final void getReplyRemind() {


        // Copied to a local so the null check and the following call use the same reference.
        ReplyRemindView replyRemindView = commentView;
        if (replyRemindView == null) {
            Intrinsics.throwNpe();
        }

        // "new" loads from the start, otherwise continue after the last loaded item
        if (replyRemindView.getLoadType().equals("new")) {

            // A fresh load passes an empty string instead of the view's last-load parameter.
            model.getReplyRemind("", this);
        } else {
            CommentSquareModel commentSquareModel = model;
            ReplyRemindView replyRemindView2 = commentView;
            if (replyRemindView2 == null) {
                Intrinsics.throwNpe();
            }
            // Any other load type pages on from the view's last-load parameter; a null value
            // throws before the model is called.
            String str = replyRemindView2.getLastLoadParameter();
            Intrinsics.checkExpressionValueIsNotNull(str, "commentView!!.lastLoadParameter");
            commentSquareModel.getReplyRemind(str, this);
        }
    }


    @Override
    public void onSuccess(@Nullable FindNoticeList findCommentNoticeList) {


        ReplyRemindView replyRemindView = commentView;
        if (replyRemindView == null) {
            Intrinsics.throwNpe();
        }

        // Decided from the load type at callback time, not from the value seen when the request
        // started.
        if (replyRemindView.getLoadType().equals("new")) {

            ReplyRemindView replyRemindView2 = commentView;
            if (replyRemindView2 == null) {
                Intrinsics.throwNpe();
            }
            // Cleared before the result is checked, so a fresh load that returns nothing leaves
            // the list empty rather than showing stale notices.
            replyRemindView2.getNoticeList().clear();

            // A null result, a null list and a zero-size list all count as no data. For example, a
            // fresh load returning 3 notices leaves exactly those 3 in the list and then calls
            // onRefreshSuccess.
            if (findCommentNoticeList != null && findCommentNoticeList.list != null
                    && findCommentNoticeList.list.size() != 0) {
                ReplyRemindView replyRemindView3 = commentView;
                if (replyRemindView3 == null) {
                    Intrinsics.throwNpe();
                }
                ArrayList<FindNotice> noticeList = replyRemindView3.getNoticeList();
                ArrayList<FindNotice> arrayList2 = findCommentNoticeList.list;
                if (arrayList2 == null) {
                    Intrinsics.throwNpe();
                }
                noticeList.addAll((Collection) arrayList2);
                ReplyRemindView replyRemindView4 = commentView;
                if (replyRemindView4 == null) {
                    Intrinsics.throwNpe();
                }
                replyRemindView4.onRefreshSuccess();
            } else {
                ReplyRemindView replyRemindView3 = commentView;
                if (replyRemindView3 == null) {
                    Intrinsics.throwNpe();
                }
                replyRemindView3.onNoData();
            }
        } else {
            // Paging appends without clearing and never calls onRefreshSuccess. For example, 20
            // loaded notices plus a page of 10 gives 30; an empty page calls onNoData and keeps
            // the existing 20.
            if (findCommentNoticeList != null && findCommentNoticeList.list != null
                    && findCommentNoticeList.list.size() != 0) {
                ReplyRemindView replyRemindView2 = commentView;
                if (replyRemindView2 == null) {
                    Intrinsics.throwNpe();
                }
                ArrayList<FindNotice> noticeList = replyRemindView2.getNoticeList();
                ArrayList<FindNotice> arrayList3 = findCommentNoticeList.list;
                if (arrayList3 == null) {
                    Intrinsics.throwNpe();
                }
                noticeList.addAll((Collection) arrayList3);
            } else {
                ReplyRemindView replyRemindView2 = commentView;
                if (replyRemindView2 == null) {
                    Intrinsics.throwNpe();
                }
                replyRemindView2.onNoData();
            }
        }
        // Runs after every onSuccess branch, including the no-data ones.
        ReplyRemindView replyRemindView5 = commentView;
        if (replyRemindView5 == null) {
            Intrinsics.throwNpe();
        }
        replyRemindView5.onLoadComplete();
    }


    /**
     * Ends either the refresh or the load-more state, chosen by the current load type; unlike
     * onSuccess, it does not call onLoadComplete.
     */
    @Override
    public void onEnd() {


        ReplyRemindView replyRemindView = commentView;
        if (replyRemindView == null) {
            Intrinsics.throwNpe();
        }
        if (replyRemindView.getLoadType().equals("new")) {
            replyRemindView = commentView;
            if (replyRemindView == null) {
                Intrinsics.throwNpe();
            }
            replyRemindView.onRefreshEnd();
            return;
        }
        replyRemindView = commentView;
        if (replyRemindView == null) {
            Intrinsics.throwNpe();
        }
        replyRemindView.onLoadMoreEnd();
    }
}
