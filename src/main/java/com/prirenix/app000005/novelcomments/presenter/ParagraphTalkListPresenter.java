/*
 * Drives a paragraph's comment list. It reads the sort type, novel id, order number and paging
 * time from the attached CommentsView, asks ParagraphModel for a page, and gets the result back as
 * the model's listener. When the view's type is "new" it refreshes: offset 0, replace the list,
 * scroll to top, stop the refresh indicator. Any other type loads more: the view's last time,
 * append, stop load-more. The view owns the comment list; the presenter only changes the list
 * returned by getTalkList and then tells the view to redraw.
 */
package com.prirenix.app000005.novelcomments.presenter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.prirenix.app000005.book.BookComment;
import com.prirenix.app000005.book.CommentList;
import com.prirenix.app000005.novelcomments.callbacklistener.GetParagraphListListener;
import com.prirenix.app000005.novelcomments.model.ParagraphModel;
import com.prirenix.app000005.novelcomments.view.CommentsView;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ParagraphTalkListPresenter implements GetParagraphListListener {
    /**
     * Null until setParagraphView is called. onSuccess and end check it before each view call, so
     * they skip UI updates while it is null.
     */
    @Nullable
    private CommentsView paragraphView;

    /**
     * Created eagerly, so getModel never returns null, and setModel rejects null.
     */
    @NotNull
    private ParagraphModel model = new ParagraphModel();


    public final void setParagraphView(@Nullable CommentsView paragraphView) {
        this.paragraphView = paragraphView;
    }

    @Nullable
    public final CommentsView getParagraphView() {
        return this.paragraphView;
    }

    public final void setModel(@NotNull ParagraphModel model) {
        Intrinsics.checkParameterIsNotNull(model, "<set-?>");
        this.model = model;
    }

    @NotNull
    public final ParagraphModel getModel() {
        return this.model;
    }

    /**
     * The mode is picked from the view's type at call time. end() repeats the same test when the
     * request finishes, so changing the type while a request is in flight makes end() stop the
     * other indicator.
     */
    public final void getParagraphTalkList() {
        CommentsView view = this.paragraphView;
        // StringsKt.equals is null-safe and case-sensitive. With no view attached, the test is
        // false and the else branch runs, where the throwNpe checks raise a NullPointerException;
        // a view must be set before calling this.
        if (StringsKt.equals(view != null ? view.getType() : null, "new", false)) {
            ParagraphModel model = this.model;
            view = this.paragraphView;
            if (view == null) {
                Intrinsics.throwNpe();
            }

            String novelId = view.getNovelId();
            Intrinsics.checkExpressionValueIsNotNull(novelId, "paragraphView!!.novelId");
            view = this.paragraphView;
            if (view == null) {
                Intrinsics.throwNpe();
            }

            String orderNum = view.getOrderNum();
            Intrinsics.checkExpressionValueIsNotNull(orderNum, "paragraphView!!.orderNum");
            // A refresh always starts from last_add_time 0, whatever the view's last time is.
            model.getParagraphTalkList(novelId, orderNum, 0L, (GetParagraphListListener) this);
        } else {
            ParagraphModel model = this.model;
            view = this.paragraphView;
            if (view == null) {
                Intrinsics.throwNpe();
            }

            String novelId = view.getNovelId();
            Intrinsics.checkExpressionValueIsNotNull(novelId, "paragraphView!!.novelId");
            view = this.paragraphView;
            if (view == null) {
                Intrinsics.throwNpe();
            }

            String orderNum = view.getOrderNum();
            Intrinsics.checkExpressionValueIsNotNull(orderNum, "paragraphView!!.orderNum");
            view = this.paragraphView;
            if (view == null) {
                Intrinsics.throwNpe();
            }

            long lastAddTime = view.getLastTime();
            model.getParagraphTalkList(novelId, orderNum, lastAddTime, (GetParagraphListListener) this);
        }

    }

    /**
     * Example: with 3 comments shown and a page of 2 in "new" mode, the list is cleared and ends
     * with the 2 new ones; then haveLoadMore, scrollToTop and notifyDataChanged run. In load-more
     * mode, an empty page keeps the 3 comments and calls noLoadMore.
     */
    @Override
    public void onSuccess(@Nullable CommentList paragraphTalkList) {

        // A null list leaves the novel info and the adapter untouched. The empty view is shown only
        // when the sort type is "new" and nothing is loaded.
        if (paragraphTalkList != null) {
            CommentsView view = this.paragraphView;
            if (StringsKt.equals(view != null ? view.getType() : null, "new", false)) {
                // refresh: replace the current list with the returned one
                view = this.paragraphView;
                if (view != null) {
                    view.setTalkNum(paragraphTalkList.totalNum);
                }

                view = this.paragraphView;
                if (view != null) {
                    // Cleared before adding so a refresh does not keep earlier pages; a refresh
                    // with an empty page therefore leaves the list empty.
                    ArrayList<BookComment> comments = view.getTalkList();
                    if (comments != null) {
                        comments.clear();
                    }
                }

                // Load-more stays enabled only when this refresh returned at least one comment.
                if (paragraphTalkList.comments != null && paragraphTalkList.comments.size() != 0) {
                    view = this.paragraphView;
                    if (view != null) {
                        ArrayList<BookComment> comments = view.getTalkList();
                        if (comments != null) {
                            comments.addAll(paragraphTalkList.comments);
                        }
                    }

                    view = this.paragraphView;
                    if (view != null) {
                        view.haveLoadMore();
                    }
                } else {
                    view = this.paragraphView;
                    if (view != null) {
                        view.noLoadMore();
                    }
                }

                view = this.paragraphView;
                if (view != null) {
                    view.scrollToTop();
                }
            } else if (paragraphTalkList.comments != null && paragraphTalkList.comments.size() != 0) {
                // load more: append the returned comments
                view = this.paragraphView;
                if (view != null) {
                    ArrayList<BookComment> comments = view.getTalkList();
                    if (comments != null) {
                        comments.addAll(paragraphTalkList.comments);
                    }
                }
            } else {
                // An empty or null comments field in load-more mode ends paging but keeps the
                // comments already shown.
                view = this.paragraphView;
                if (view != null) {
                    view.noLoadMore();
                }
            }

            // For a non-null page this check runs in both modes, so smoothSwitchScreen is called
            // whenever the list ends up empty, for example after a refresh that returned no
            // comments.
            view = this.paragraphView;
            if (view != null) {
                ArrayList<BookComment> comments = view.getTalkList();
                if (comments != null && comments.size() == 0) {
                    view = this.paragraphView;
                    if (view != null) {
                        view.smoothSwitchScreen();
                    }
                }
            }

            view = this.paragraphView;
            if (view != null) {
                // Set even for an empty page; every answer carries the novel's info.
                // The next load-more pages from the last comment in the list.
                view.setNovelInfo(paragraphTalkList.novelInfo);
            }

            // Called last, after every list change and the novel info update, so the adapter
            // redraws once with the final data.
            view = this.paragraphView;
            if (view != null) {
                view.notifyDataChanged();
            }
        } else {
            // A null page changes neither the list nor the paging state, and notifyDataChanged is
            // not called.
            CommentsView view = this.paragraphView;
            if (view != null) {
                ArrayList<BookComment> comments = view.getTalkList();
                if (comments != null && comments.size() == 0) {
                    view = this.paragraphView;
                    if (StringsKt.equals(view != null ? view.getType() : null, "new", false)) {
                        view = this.paragraphView;
                        if (view != null) {
                            view.smoothSwitchScreen();
                        }
                    }
                }
            }
        }


    }

    /**
     * Called from the model's onFinish. Which indicator stops depends on the view's current type,
     * so it matches the mode chosen in getParagraphTalkList only if the type has not changed in
     * between.
     */
    @Override
    public void end() {
        CommentsView view = this.paragraphView;
        if (StringsKt.equals(view != null ? view.getType() : null, "new", false)) {
            view = this.paragraphView;
            if (view != null) {
                view.stopRefresh();
            }
        } else {
            view = this.paragraphView;
            if (view != null) {
                view.stopLoadMore();
            }
        }
    }
}
