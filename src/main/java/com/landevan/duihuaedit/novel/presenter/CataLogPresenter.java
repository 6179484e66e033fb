/*
 * Connects a NovelChapterListView to CataLogModel. loadCataLog reads the book id from the view and
 * requests its chapters. The model then calls back onCataLogsLoaded, which rewrites the view's
 * chapter list and refreshes it. The view must be set through setCataLogView before loading and
 * must stay set until the callback arrives, because both steps dereference it directly.
 */
package com.landevan.duihuaedit.novel.presenter;

import com.landevan.duihuaedit.novel.dialog.ChapterListResponse;
import com.landevan.duihuaedit.novel.callback.GetCataLogListener;
import com.landevan.duihuaedit.novel.model.CataLogModel;
import com.landevan.duihuaedit.novel.viewinterface.NovelChapterListView;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CataLogPresenter implements GetCataLogListener {

    @Nullable
    private NovelChapterListView cataLogView;

    @NotNull
    private CataLogModel model = new CataLogModel();

    public final CataLogModel getModel() {
        return this.model;
    }

    public final void setModel(@NotNull CataLogModel model) {
        this.model = model;
    }

    public final void setCataLogView(@Nullable NovelChapterListView cataLogView) {
        this.cataLogView = cataLogView;
    }

    @Nullable
    public final NovelChapterListView getCataLogView() {
        return this.cataLogView;
    }

    /**
     * The presenter passes itself as the listener, so the response arrives in onCataLogsLoaded
     * below.
     */
    public final void loadCataLog() {
        String novelId;
        CataLogModel cataLogModel = this.model;
        NovelChapterListView view = this.cataLogView;

        novelId = view.getBookId();

        cataLogModel.getCataLogs(novelId, (GetCataLogListener) this);
    }

    @Override
    public void onCataLogsLoaded(@Nullable ChapterListResponse cataLogsObject) {
        if (cataLogsObject != null) {
            NovelChapterListView view = this.cataLogView;
            // The response's count goes to selectChapter before the list is replaced. For example,
            // count 3 with 12 chapters selects 3 and leaves exactly those 12 entries in the list.
            view.selectChapter(cataLogsObject.count);
            view.getChapters().clear();
            view.getChapters().addAll((Collection)cataLogsObject.chapters);
            view.refreshChapters();
        } else {
            // A null response resets the selection to 0 and empties the list, so no stale chapters
            // remain on screen after refresh.
            NovelChapterListView view = this.cataLogView;
            view.selectChapter(0);
            view.getChapters().clear();
            view.refreshChapters();
        }
    }
}
