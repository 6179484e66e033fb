package com.prirenix.app000005.novelcomments.presenter;

import b.i.b.ah;
import b.p.s;

import com.prirenix.app000005.book.BookComment;
import com.prirenix.app000005.book.CommentList;
import com.prirenix.app000005.novelcomments.callbacklistener.GetParagraphListListener;
import com.prirenix.app000005.novelcomments.model.ParagraphModel;
import com.prirenix.app000005.novelcomments.view.CommentsView;

import java.util.ArrayList;

import org.b.a.d_2;
import org.b.a.e_2;

/**
 * Loads paragraph comments into a CommentsView. When the view's sort type checks as "new", a load
 * replaces the list. Any other value pages by last add time and appends.
 */
public final class ParagraphTalkListPresenter implements GetParagraphListListener {
    @e_2
    private CommentsView paragraphView;

    @d_2
    private ParagraphModel model = new ParagraphModel();


    public final void setParagraphView(@e_2 CommentsView paragraphView) {
        this.paragraphView = paragraphView;
    }

    @e_2
    public final CommentsView getParagraphView() {
        return this.paragraphView;
    }

    public final void setModel(@d_2 ParagraphModel model) {
        ah.f(model, "<set-?>");
        this.model = model;
    }

    @d_2
    public final ParagraphModel getModel() {
        return this.model;
    }

    /**
     * A view must be set first. Both branches read the novel id from it, so with none set no
     * request is made.
     */
    public final void getParagraphTalkList() {
        CommentsView view = this.paragraphView;
        if (s.a(view != null ? view.getSortType() : null, "new", false, 2, (Object) null)) {
            ParagraphModel model = this.model;
            view = this.paragraphView;
            if (view == null) {
                ah.a();
            }

            String novelId = view.getNovelId();
            ah.b(novelId, "paragraphView!!.novelId");
            view = this.paragraphView;
            if (view == null) {
                ah.a();
            }

            String orderNum = view.getOrderNum();
            ah.b(orderNum, "paragraphView!!.orderNum");
            // A last add time of 0 marks a fresh load, and onSuccess replaces the list with the
            // reply.
            model.getParagraphTalkList(novelId, orderNum, 0L, (GetParagraphListListener) this);
        } else {
            ParagraphModel model = this.model;
            view = this.paragraphView;
            if (view == null) {
                ah.a();
            }

            String novelId = view.getNovelId();
            ah.b(novelId, "paragraphView!!.novelId");
            view = this.paragraphView;
            if (view == null) {
                ah.a();
            }

            String orderNum = view.getOrderNum();
            ah.b(orderNum, "paragraphView!!.orderNum");
            view = this.paragraphView;
            if (view == null) {
                ah.a();
            }

            // Paging continues from the last_add_time saved by the previous onSuccess.
            long lastAddTime = view.getLastAddTime();
            model.getParagraphTalkList(novelId, orderNum, lastAddTime, (GetParagraphListListener) this);
        }

    }

    @Override
    public void onSuccess(@e_2 CommentList paragraphTalkList) {

        // A null list leaves last_add_time and the adapter untouched. The empty view is shown only
        // when the sort type is "new" and nothing is loaded.
        if (paragraphTalkList != null) {
            CommentsView view = this.paragraphView;
            if (s.a(view != null ? view.getSortType() : null, "new", false, 2, (Object) null)) {
                // refresh: replace the current list with the returned one
                view = this.paragraphView;
                if (view != null) {
                    view.setParagraphTalkCount(paragraphTalkList.paragraphTalkCount);
                }

                view = this.paragraphView;
                if (view != null) {
                    ArrayList<BookComment> comments = view.getCommentList();
                    if (comments != null) {
                        // Cleared before adding, so a refresh never keeps rows from an earlier
                        // load.
                        comments.clear();
                    }
                }

                if (paragraphTalkList.comments != null && paragraphTalkList.comments.size() != 0) {
                    view = this.paragraphView;
                    if (view != null) {
                        ArrayList<BookComment> comments = view.getCommentList();
                        if (comments != null) {
                            comments.addAll(paragraphTalkList.comments);
                        }
                    }

                    view = this.paragraphView;
                    if (view != null) {
                        view.showCommentList();
                    }
                } else {
                    view = this.paragraphView;
                    if (view != null) {
                        // An empty refresh shows no-more-data here, and the empty view through the
                        // size check below.
                        view.showNoMoreData();
                    }
                }

                view = this.paragraphView;
                if (view != null) {
                    view.onRefreshLoaded();
                }
            } else if (paragraphTalkList.comments != null && paragraphTalkList.comments.size() != 0) {
                // load more: append the returned comments
                view = this.paragraphView;
                if (view != null) {
                    ArrayList<BookComment> comments = view.getCommentList();
                    if (comments != null) {
                        comments.addAll(paragraphTalkList.comments);
                    }
                }
            } else {
                view = this.paragraphView;
                if (view != null) {
                    // An empty page only shows no-more-data; rows already loaded stay.
                    view.showNoMoreData();
                }
            }

            view = this.paragraphView;
            if (view != null) {
                ArrayList<BookComment> comments = view.getCommentList();
                // Runs after both the refresh and paging paths, so any load that leaves the list
                // empty shows the empty view.
                if (comments != null && comments.size() == 0) {
                    view = this.paragraphView;
                    if (view != null) {
                        view.showEmptyView();
                    }
                }
            }

            view = this.paragraphView;
            if (view != null) {
                // Saved even for an empty page, so the next load-more sends whatever value the
                // server returned.
                view.setLastAddTime(paragraphTalkList.last_add_time);
            }

            view = this.paragraphView;
            if (view != null) {
                // Called once, after all changes to the list, so the adapter sees the final
                // contents.
                view.notifyDataChanged();
            }
        } else {
            CommentsView view = this.paragraphView;
            if (view != null) {
                ArrayList<BookComment> comments = view.getCommentList();
                if (comments != null && comments.size() == 0) {
                    view = this.paragraphView;
                    if (s.a(view != null ? view.getSortType() : null, "new", false, 2, (Object) null)) {
                        view = this.paragraphView;
                        if (view != null) {
                            view.showEmptyView();
                        }
                    }
                }
            }
        }


    }

    @Override
    public void end() {
        CommentsView view = this.paragraphView;
        // The sort type is read again at finish time. If it changed while the request was in
        // flight, the other indicator is stopped.
        if (s.a(view != null ? view.getSortType() : null, "new", false, 2, (Object) null)) {
            view = this.paragraphView;
            if (view != null) {
                view.finishRefresh();
            }
        } else {
            view = this.paragraphView;
            if (view != null) {
                view.finishLoadMore();
            }
        }
    }
}
