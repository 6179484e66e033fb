package com.landevan.duihuaedit.novel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u0014\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b8\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\bR\u001a\u0010\f\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u0006\"\u0004\b\u000e\u0010\bR\u001a\u0010\u000f\u001a\u00020\u0010X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001a\u0010\u0015\u001a\u00020\u0010X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0012\"\u0004\b\u0017\u0010\u0014R\u001a\u0010\u0018\u001a\u00020\u0010X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u0012\"\u0004\b\u001a\u0010\u0014R\u001a\u0010\u001b\u001a\u00020\u0010X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u0012\"\u0004\b\u001d\u0010\u0014R\u001a\u0010\u001e\u001a\u00020\u0010X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010\u0012\"\u0004\b \u0010\u0014R\u001a\u0010!\u001a\u00020\u0010X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010\u0012\"\u0004\b#\u0010\u0014R\u001a\u0010$\u001a\u00020%X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010'\"\u0004\b(\u0010)R\u001a\u0010*\u001a\u00020%X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b+\u0010'\"\u0004\b,\u0010)R\u001a\u0010-\u001a\u00020%X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b.\u0010'\"\u0004\b/\u0010)R\u001a\u00100\u001a\u000201X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b2\u00103\"\u0004\b4\u00105R\u001a\u00106\u001a\u000201X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b7\u00103\"\u0004\b8\u00105R\u001a\u00109\u001a\u000201X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b:\u00103\"\u0004\b;\u00105R\u001a\u0010<\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b>\u0010?\"\u0004\b@\u0010AR\u001a\u0010B\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bC\u0010?\"\u0004\bD\u0010AR\u001a\u0010E\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bF\u0010?\"\u0004\bG\u0010AR\u001a\u0010H\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bI\u0010?\"\u0004\bJ\u0010AR\u001a\u0010K\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bL\u0010?\"\u0004\bM\u0010AR\u001a\u0010N\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bO\u0010?\"\u0004\bP\u0010AR\u001a\u0010Q\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bR\u0010?\"\u0004\bS\u0010AR\u001a\u0010T\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bU\u0010?\"\u0004\bV\u0010AR\u001a\u0010W\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bX\u0010?\"\u0004\bY\u0010AR\u001a\u0010Z\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b[\u0010?\"\u0004\b\\\u0010AR\u001a\u0010]\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b^\u0010?\"\u0004\b_\u0010AR\u001a\u0010`\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\ba\u0010?\"\u0004\bb\u0010AR\u001a\u0010c\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bd\u0010?\"\u0004\be\u0010AR\u001a\u0010f\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bg\u0010?\"\u0004\bh\u0010AR\u001a\u0010i\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bj\u0010?\"\u0004\bk\u0010AR\u001a\u0010l\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bm\u0010?\"\u0004\bn\u0010AR\u001a\u0010o\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bp\u0010?\"\u0004\bq\u0010AR\u001a\u0010r\u001a\u00020=X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bs\u0010?\"\u0004\bt\u0010A\u00a8\u0006u", d2 = {"Lcom/landevan/duihuaedit/novel/adapter/ReadOverHolder;", "", "()V", "comment1", "Landroid/view/View;", "getComment1", "()Landroid/view/View;", "setComment1", "(Landroid/view/View;)V", "comment2", "getComment2", "setComment2", "comment3", "getComment3", "setComment3", "ivCollect", "Landroid/widget/ImageView;", "getIvCollect", "()Landroid/widget/ImageView;", "setIvCollect", "(Landroid/widget/ImageView;)V", "ivCollectionNovel1Covel", "getIvCollectionNovel1Covel", "setIvCollectionNovel1Covel", "ivCollectionNovel2Covel", "getIvCollectionNovel2Covel", "setIvCollectionNovel2Covel", "ivCollectionNovel3Covel", "getIvCollectionNovel3Covel", "setIvCollectionNovel3Covel", "ivShare", "getIvShare", "setIvShare", "ivZan", "getIvZan", "setIvZan", "llComment", "Landroid/widget/LinearLayout;", "getLlComment", "()Landroid/widget/LinearLayout;", "setLlComment", "(Landroid/widget/LinearLayout;)V", "llContinue", "getLlContinue", "setLlContinue", "llLike", "getLlLike", "setLlLike", "rlCollectionNovel1", "Landroid/widget/RelativeLayout;", "getRlCollectionNovel1", "()Landroid/widget/RelativeLayout;", "setRlCollectionNovel1", "(Landroid/widget/RelativeLayout;)V", "rlCollectionNovel2", "getRlCollectionNovel2", "setRlCollectionNovel2", "rlCollectionNovel3", "getRlCollectionNovel3", "setRlCollectionNovel3", "secondEdit", "Landroid/widget/TextView;", "getSecondEdit", "()Landroid/widget/TextView;", "setSecondEdit", "(Landroid/widget/TextView;)V", "tvChapterName", "getTvChapterName", "setTvChapterName", "tvCollectNum", "getTvCollectNum", "setTvCollectNum", "tvCollectionNovel1Muli", "getTvCollectionNovel1Muli", "setTvCollectionNovel1Muli", "tvCollectionNovel1Name", "getTvCollectionNovel1Name", "setTvCollectionNovel1Name", "tvCollectionNovel1Read", "getTvCollectionNovel1Read", "setTvCollectionNovel1Read", "tvCollectionNovel2Muli", "getTvCollectionNovel2Muli", "setTvCollectionNovel2Muli", "tvCollectionNovel2Name", "getTvCollectionNovel2Name", "setTvCollectionNovel2Name", "tvCollectionNovel2Read", "getTvCollectionNovel2Read", "setTvCollectionNovel2Read", "tvCollectionNovel3Muli", "getTvCollectionNovel3Muli", "setTvCollectionNovel3Muli", "tvCollectionNovel3Name", "getTvCollectionNovel3Name", "setTvCollectionNovel3Name", "tvCollectionNovel3Read", "getTvCollectionNovel3Read", "setTvCollectionNovel3Read", "tvContinue", "getTvContinue", "setTvContinue", "tvMoreComment", "getTvMoreComment", "setTvMoreComment", "tvNovelName", "getTvNovelName", "setTvNovelName", "tvShareNUm", "getTvShareNUm", "setTvShareNUm", "tvStatus", "getTvStatus", "setTvStatus", "tvZanNum", "getTvZanNum", "setTvZanNum", "app_baseRelease"})
public final class ReadOverHolder {
    @NotNull public TextView tvMoreComment;
    @NotNull public TextView secondEdit;
    @NotNull public LinearLayout llContinue;
    @NotNull public TextView tvNovelName;
    @NotNull public TextView tvChapterName;
    @NotNull public TextView tvContinue;
    @NotNull public TextView tvStatus;

    @NotNull
    public final ImageView getIvCollect() {
        ImageView view = this.ivCollect;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivCollect");
        }

        return view;
    }

    public final void setIvCollect(@NotNull ImageView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.ivCollect = view;
    }

    @NotNull
    public ImageView ivCollect;

    @NotNull
    public final TextView getTvCollectNum() {
        TextView view = this.tvCollectNum;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCollectNum");
        }

        return view;
    }

    public final void setTvCollectNum(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvCollectNum = view;
    }

    @NotNull
    public TextView tvCollectNum;

    @NotNull
    public final ImageView getIvZan() {
        ImageView view = this.ivZan;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivZan");
        }

        return view;
    }

    public final void setIvZan(@NotNull ImageView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.ivZan = view;
    }

    @NotNull
    public ImageView ivZan;

    @NotNull
    public final TextView getTvZanNum() {
        TextView view = this.tvZanNum;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvZanNum");
        }

        return view;
    }

    public final void setTvZanNum(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvZanNum = view;
    }

    @NotNull
    public TextView tvZanNum;

    @NotNull
    public final ImageView getIvShare() {
        ImageView view = this.ivShare;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivShare");
        }

        return view;
    }

    public final void setIvShare(@NotNull ImageView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.ivShare = view;
    }

    @NotNull
    public ImageView ivShare;

    @NotNull
    public final TextView getTvShareNUm() {
        TextView view = this.tvShareNUm;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvShareNUm");
        }

        return view;
    }

    public final void setTvShareNUm(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvShareNUm = view;
    }

    @NotNull
    public TextView tvShareNUm;

    @NotNull
    public final LinearLayout getLlLike() {
        LinearLayout layout = this.llLike;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llLike");
        }

        return layout;
    }

    public final void setLlLike(@NotNull LinearLayout layout) {
        Intrinsics.checkParameterIsNotNull(layout, "<set-?>");
        this.llLike = layout;
    }

    @NotNull
    public LinearLayout llLike;

    @NotNull
    public final RelativeLayout getRlCollectionNovel1() {
        RelativeLayout layout = this.rlCollectionNovel1;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlCollectionNovel1");
        }

        return layout;
    }

    public final void setRlCollectionNovel1(@NotNull RelativeLayout layout) {
        Intrinsics.checkParameterIsNotNull(layout, "<set-?>");
        this.rlCollectionNovel1 = layout;
    }

    @NotNull
    public RelativeLayout rlCollectionNovel1;

    @NotNull
    public final ImageView getIvCollectionNovel1Covel() {
        ImageView view = this.ivCollectionNovel1Covel;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivCollectionNovel1Covel");
        }

        return view;
    }

    public final void setIvCollectionNovel1Covel(@NotNull ImageView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.ivCollectionNovel1Covel = view;
    }

    @NotNull
    public ImageView ivCollectionNovel1Covel;

    @NotNull
    public final TextView getTvCollectionNovel1Name() {
        TextView view = this.tvCollectionNovel1Name;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCollectionNovel1Name");
        }

        return view;
    }

    public final void setTvCollectionNovel1Name(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvCollectionNovel1Name = view;
    }

    @NotNull
    public TextView tvCollectionNovel1Name;

    @NotNull
    public final TextView getTvCollectionNovel1Read() {
        TextView view = this.tvCollectionNovel1Read;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCollectionNovel1Read");
        }

        return view;
    }

    public final void setTvCollectionNovel1Read(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvCollectionNovel1Read = view;
    }

    @NotNull
    public TextView tvCollectionNovel1Read;

    @NotNull
    public final TextView getTvCollectionNovel1Muli() {
        TextView view = this.tvCollectionNovel1Muli;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCollectionNovel1Muli");
        }

        return view;
    }

    public final void setTvCollectionNovel1Muli(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvCollectionNovel1Muli = view;
    }

    @NotNull
    public TextView tvCollectionNovel1Muli;

    @NotNull
    public final RelativeLayout getRlCollectionNovel2() {
        RelativeLayout layout = this.rlCollectionNovel2;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlCollectionNovel2");
        }

        return layout;
    }

    public final void setRlCollectionNovel2(@NotNull RelativeLayout layout) {
        Intrinsics.checkParameterIsNotNull(layout, "<set-?>");
        this.rlCollectionNovel2 = layout;
    }

    @NotNull
    public RelativeLayout rlCollectionNovel2;

    @NotNull
    public final ImageView getIvCollectionNovel2Covel() {
        ImageView view = this.ivCollectionNovel2Covel;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivCollectionNovel2Covel");
        }

        return view;
    }

    public final void setIvCollectionNovel2Covel(@NotNull ImageView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.ivCollectionNovel2Covel = view;
    }

    @NotNull
    public ImageView ivCollectionNovel2Covel;

    @NotNull
    public final TextView getTvCollectionNovel2Name() {
        TextView view = this.tvCollectionNovel2Name;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCollectionNovel2Name");
        }

        return view;
    }

    public final void setTvCollectionNovel2Name(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvCollectionNovel2Name = view;
    }

    @NotNull
    public TextView tvCollectionNovel2Name;

    @NotNull
    public final TextView getTvCollectionNovel2Read() {
        TextView view = this.tvCollectionNovel2Read;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCollectionNovel2Read");
        }

        return view;
    }

    public final void setTvCollectionNovel2Read(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvCollectionNovel2Read = view;
    }

    @NotNull
    public TextView tvCollectionNovel2Read;

    @NotNull
    public final TextView getTvCollectionNovel2Muli() {
        TextView view = this.tvCollectionNovel2Muli;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCollectionNovel2Muli");
        }

        return view;
    }

    public final void setTvCollectionNovel2Muli(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvCollectionNovel2Muli = view;
    }

    @NotNull
    public TextView tvCollectionNovel2Muli;

    @NotNull
    public final RelativeLayout getRlCollectionNovel3() {
        RelativeLayout layout = this.rlCollectionNovel3;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rlCollectionNovel3");
        }

        return layout;
    }

    public final void setRlCollectionNovel3(@NotNull RelativeLayout layout) {
        Intrinsics.checkParameterIsNotNull(layout, "<set-?>");
        this.rlCollectionNovel3 = layout;
    }

    @NotNull
    public RelativeLayout rlCollectionNovel3;

    @NotNull
    public final ImageView getIvCollectionNovel3Covel() {
        ImageView view = this.ivCollectionNovel3Covel;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivCollectionNovel3Covel");
        }

        return view;
    }

    public final void setIvCollectionNovel3Covel(@NotNull ImageView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.ivCollectionNovel3Covel = view;
    }

    @NotNull
    public ImageView ivCollectionNovel3Covel;

    @NotNull
    public final TextView getTvCollectionNovel3Name() {
        TextView view = this.tvCollectionNovel3Name;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCollectionNovel3Name");
        }

        return view;
    }

    public final void setTvCollectionNovel3Name(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvCollectionNovel3Name = view;
    }

    @NotNull
    public TextView tvCollectionNovel3Name;

    @NotNull
    public final TextView getTvCollectionNovel3Read() {
        TextView view = this.tvCollectionNovel3Read;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCollectionNovel3Read");
        }

        return view;
    }

    public final void setTvCollectionNovel3Read(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvCollectionNovel3Read = view;
    }

    @NotNull
    public TextView tvCollectionNovel3Read;

    @NotNull
    public final TextView getTvCollectionNovel3Muli() {
        TextView view = this.tvCollectionNovel3Muli;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCollectionNovel3Muli");
        }

        return view;
    }

    public final void setTvCollectionNovel3Muli(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvCollectionNovel3Muli = view;
    }

    @NotNull
    public TextView tvCollectionNovel3Muli;

    @NotNull
    public final LinearLayout getLlComment() {
        LinearLayout layout = this.llComment;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llComment");
        }

        return layout;
    }

    public final void setLlComment(@NotNull LinearLayout layout) {
        Intrinsics.checkParameterIsNotNull(layout, "<set-?>");
        this.llComment = layout;
    }

    @NotNull
    public LinearLayout llComment;

    @NotNull
    public final View getComment1() {
        View view = this.comment1;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("comment1");
        }

        return view;
    }

    public final void setComment1(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.comment1 = view;
    }

    @NotNull
    public View comment1;

    @NotNull
    public final View getComment2() {
        View view = this.comment2;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("comment2");
        }

        return view;
    }

    public final void setComment2(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.comment2 = view;
    }

    @NotNull
    public View comment2;

    @NotNull
    public final View getComment3() {
        View view = this.comment3;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("comment3");
        }

        return view;
    }

    public final void setComment3(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.comment3 = view;
    }

    @NotNull
    public View comment3;

    @NotNull
    public final TextView getTvMoreComment() {
        TextView view = this.tvMoreComment;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvMoreComment");
        }

        return view;
    }

    public final void setTvMoreComment(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvMoreComment = view;
    }

    @NotNull
    public final TextView getSecondEdit() {
        TextView view = this.secondEdit;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("secondEdit");
        }

        return view;
    }

    public final void setSecondEdit(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.secondEdit = view;
    }

    @NotNull
    public final LinearLayout getLlContinue() {
        LinearLayout layout = this.llContinue;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llContinue");
        }

        return layout;
    }

    public final void setLlContinue(@NotNull LinearLayout layout) {
        Intrinsics.checkParameterIsNotNull(layout, "<set-?>");
        this.llContinue = layout;
    }

    @NotNull
    public final TextView getTvNovelName() {
        TextView view = this.tvNovelName;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvNovelName");
        }

        return view;
    }

    public final void setTvNovelName(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvNovelName = view;
    }

    @NotNull
    public final TextView getTvChapterName() {
        TextView view = this.tvChapterName;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvChapterName");
        }

        return view;
    }

    public final void setTvChapterName(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvChapterName = view;
    }

    @NotNull
    public final TextView getTvContinue() {
        TextView view = this.tvContinue;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvContinue");
        }

        return view;
    }

    public final void setTvContinue(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvContinue = view;
    }

    @NotNull
    public final TextView getTvStatus() {
        TextView view = this.tvStatus;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvStatus");
        }

        return view;
    }

    public final void setTvStatus(@NotNull TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.tvStatus = view;
    }
}
