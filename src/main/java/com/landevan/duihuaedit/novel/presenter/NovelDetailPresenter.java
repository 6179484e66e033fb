package com.landevan.duihuaedit.novel.presenter;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.novel.callbacklistener.OnGetNovelDetailListener;
import com.landevan.duihuaedit.novel.model.NovelModel;
import com.landevan.duihuaedit.novel.viewinterface.NovelDetailView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u000f\u001a\u00020\u0010J\b\u0010\u0011\u001a\u00020\u0010H\u0016J\u0012\u0010\u0012\u001a\u00020\u00102\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0015", d2 = {"Lcom/landevan/duihuaedit/novel/presenter/NovelDetailPresenter;", "Lcom/landevan/duihuaedit/novel/callbacklistener/OnGetNovelDetailListener;", "()V", "model", "Lcom/landevan/duihuaedit/novel/model/NovelModel;", "getModel", "()Lcom/landevan/duihuaedit/novel/model/NovelModel;", "setModel", "(Lcom/landevan/duihuaedit/novel/model/NovelModel;)V", "novelView", "Lcom/landevan/duihuaedit/novel/viewinterface/NovelDetailView;", "getNovelView", "()Lcom/landevan/duihuaedit/novel/viewinterface/NovelDetailView;", "setNovelView", "(Lcom/landevan/duihuaedit/novel/viewinterface/NovelDetailView;)V", "getNovelDetail", "", "onFail", "onSuccess", "novelObject", "Lcom/landevan/duihuaedit/main/bean/NovelObject;", "app_baseRelease"})
public final class NovelDetailPresenter implements OnGetNovelDetailListener {
    @Nullable
    private NovelDetailView novelView;
    @NotNull
    private NovelModel model = new NovelModel();

    public final void setNovelView(@Nullable NovelDetailView novelDetailView) {
        this.novelView = novelDetailView;
    }

    @Nullable
    public final NovelDetailView getNovelView() {
        return this.novelView;
    }

    public final void setModel(@NotNull NovelModel novelModel) {
        Intrinsics.checkParameterIsNotNull(novelModel, "<set-?>");
        this.model = novelModel;
    }

    @NotNull
    public final NovelModel getModel() {
        return this.model;
    }

    public final void getNovelDetail() {
        NovelDetailView novelDetailView = this.novelView;
        if (novelDetailView == null) {
            Intrinsics.throwNpe();
        }
        novelDetailView.showLoading();
        NovelModel novelModel = this.model;
        NovelDetailView novelDetailView2 = this.novelView;
        if (novelDetailView2 == null) {
            Intrinsics.throwNpe();
        }
        String params = novelDetailView2.getParams();
        Intrinsics.checkExpressionValueIsNotNull(params, "novelView!!.params");
        novelModel.getNovelDetail(params, (OnGetNovelDetailListener) this);
    }

    @Override
    public void onSuccess(@Nullable BookItem bookItem) {
        NovelDetailView novelDetailView = this.novelView;
        if (novelDetailView == null) {
            Intrinsics.throwNpe();
        }
        novelDetailView.hideError();
        NovelDetailView novelDetailView2 = this.novelView;
        if (novelDetailView2 == null) {
            Intrinsics.throwNpe();
        }
        novelDetailView2.hideLoading();
        NovelDetailView novelDetailView3 = this.novelView;
        if (novelDetailView3 == null) {
            Intrinsics.throwNpe();
        }
        novelDetailView3.showNovelDetail(bookItem);
    }

    @Override
    public void onFail() {
        NovelDetailView novelDetailView = this.novelView;
        if (novelDetailView == null) {
            Intrinsics.throwNpe();
        }
        novelDetailView.showError();
        NovelDetailView novelDetailView2 = this.novelView;
        if (novelDetailView2 == null) {
            Intrinsics.throwNpe();
        }
        novelDetailView2.hideLoading();
    }
}
