package com.prirenix.app000005.find.presenter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

import com.prirenix.app000005.common.RedDotManager;
import com.prirenix.app000005.common.widget.ReddotView;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004", d2 = {"Lcom/prirenix/app000005/find/presenter/FindReddotPresenter;",
        "", "()V", "Companion", "app_baseRelease"})
public final class FindReddotPresenter {

    @org.jetbrains.annotations.NotNull
    private static String BOOK_COMMENT_RED_TYPE = "comment_square";

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);


    @org.jetbrains.annotations.NotNull
    public static final String getBOOK_COMMENT_RED_TYPE() {
        return Companion.getBOOK_COMMENT_RED_TYPE();
    }

    public static final void refreshRedDot(@org.jetbrains.annotations.NotNull ReddotView reddotView, @org.jetbrains.annotations.NotNull String id) {
        Companion.refreshRedDot(reddotView, id);
    }

    public static final void dismissReddot(@org.jetbrains.annotations.NotNull ReddotView reddotView, @org.jetbrains.annotations.NotNull String id) {
        Companion.dismissReddot(reddotView, id);
    }

    static {
        BOOK_COMMENT_RED_TYPE = "comment_square";
    }

    @Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u0004J\u0016\u0010\f\u001a\u00020\b2\u0006\u0010\r\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u0004R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u000e", d2 = {"Lcom/prirenix/app000005/find/presenter/FindReddotPresenter$Companion;",
            "", "()V", "BOOK_COMMENT_RED_TYPE", "", "getBOOK_COMMENT_RED_TYPE", "()Ljava/lang/String;", "dismissReddot",
            "", "reddotView", "Lcom/prirenix/app000005/common/widget/ReddotView;", "id", "refreshRedDot", "view",
            "app_baseRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        @org.jetbrains.annotations.NotNull
        public final String getBOOK_COMMENT_RED_TYPE() {
            return FindReddotPresenter.BOOK_COMMENT_RED_TYPE;
        }


        public final void refreshRedDot(@org.jetbrains.annotations.NotNull ReddotView reddotView, @org.jetbrains.annotations.NotNull String id) {
            Intrinsics.checkParameterIsNotNull(reddotView, "view");
            Intrinsics.checkParameterIsNotNull(id, "id");
            if (RedDotManager.INSTANCE.isReddot(id)) {
                reddotView.setVisibility(0);
                // only the comment square red dot shows a count
                if (Intrinsics.areEqual(getBOOK_COMMENT_RED_TYPE(), id)) {
                    int count = RedDotManager.INSTANCE.getReddotCount(id);
                    if (count > 0) {
                        reddotView.setCountType();
                        reddotView.setText("" + String.valueOf(count));
                        return;
                    }
                    reddotView.setDotType();
                    return;
                }
                reddotView.setDotType();
                return;
            }
            reddotView.setVisibility(8);
        }


        public final void dismissReddot(@org.jetbrains.annotations.NotNull ReddotView reddotView, @org.jetbrains.annotations.NotNull String id) {
            Intrinsics.checkParameterIsNotNull(reddotView, "reddotView");
            Intrinsics.checkParameterIsNotNull(id, "id");
            RedDotManager.INSTANCE.dismissReddotByTime(id);
            refreshRedDot(reddotView, id);
        }
    }
}
