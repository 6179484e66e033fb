/*
 * Loads comment pages for a NovelDirectoryView through CommentModel and applies them to the view's
 * list. The view's book name picks the mode. With "new", loading starts from last_id "0" and
 * replaces the list; with any other name, loading continues from the view's last parameter and
 * appends to the list. The model reports each page to onCommentsLoaded and reports completion to
 * onCommentsEnd. Both of these read the same view, so the view must be set before loadComments is
 * called.
 */
package com.landevan.duihuaedit.novel.presenter;

import com.landevan.duihuaedit.novel.dialog.CommentPage;
import com.landevan.duihuaedit.novel.callback.OnGetCommentsListener;
import com.landevan.duihuaedit.novel.model.CommentModel;
import com.landevan.duihuaedit.novel.viewinterface.NovelDirectoryView;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentPresenter implements OnGetCommentsListener {

    @Nullable
    private NovelDirectoryView commentView;

    @NotNull
    private CommentModel commentModel = new CommentModel();

    public final void setCommentView( @Nullable NovelDirectoryView commentView) {
        this.commentView = commentView;
    }

    @Nullable
    public final NovelDirectoryView getCommentView() {
        return this.commentView;
    }

    public final void setCommentModel(@NotNull  CommentModel commentModel) {
        this.commentModel = commentModel;
    }

    @NotNull
    public final CommentModel getCommentModel() {
        return this.commentModel;
    }

    public final void loadComments() {
        String novelId;
        NovelDirectoryView view = this.commentView;

        // In "new" mode, last_id is always "0"; in every other mode, the request resumes from the
        // value returned by getLastParam().
        if (view.getBookName().equals("new")) {
            CommentModel model = this.commentModel;
            novelId = view.getNovelId();

            model.getComments(novelId, "0", (OnGetCommentsListener)this);
        } else {
            CommentModel model = this.commentModel;
            novelId = view.getNovelId();

            String lastParam = view.getLastParam();
            model.getComments(novelId, lastParam, (OnGetCommentsListener)this);
        }
    }

    @Override
    public void onCommentsLoaded(@Nullable CommentPage commentsObject) {
        if (commentsObject != null) {
            NovelDirectoryView view = this.commentView;
            view.setCurrentChapter(commentsObject);
            // In "new" mode, isNext 1 calls finishRefresh and any other value calls reload. The
            // list is then cleared, so this page replaces all earlier entries.
            if (view.getBookName().equals("new")) {
                if (commentsObject.isNext == 1) {
                    view.finishRefresh();
                } else {
                    view.reload();
                }

                view.getChapterList().clear();
                if (commentsObject.comments != null && commentsObject.comments.size() != 0) {
                    view.getChapterList().addAll((Collection)commentsObject.comments);
                }
            } else {
                // Outside "new" mode, only isNext 0 triggers reload, and the comments are
                // appended. For example, a second page of 10 after a first page of 10 leaves 20
                // entries.
                if (commentsObject.isNext == 0) {
                    view.reload();
                }

                if (commentsObject.comments != null && commentsObject.comments.size() != 0) {
                    view.getChapterList().addAll((Collection)commentsObject.comments);
                }
            }

            // showEmpty runs for every non-null page in both modes; a null page leaves the view
            // untouched.
            view.showEmpty();
        }
    }

    @Override
    public void onCommentsEnd() {
        NovelDirectoryView view = this.commentView;
        // The loading state also depends on the mode: "new" shows loading, and every other mode
        // hides it.
        if (view.getBookName().equals("new")) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }
}
