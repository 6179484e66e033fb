package com.prirenix.app000005.common.utils.jump;

import android.content.Context;
import android.os.Bundle;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.prirenix.app000005.common.utils.Schema;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J \u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016\u00a8\u0006\u000b", d2 = {"Lcom/prirenix/app000005/common/utils/jump/EmptyAction;", "Lcom/prirenix/app000005/common/utils/jump/BaseAction;", "()V", "execute", "", "context", "Landroid/content/Context;", "schema", "Lcom/prirenix/app000005/common/utils/Schema;", "bundle", "Landroid/os/Bundle;", "app_baseRelease"})
public final class EmptyAction extends BaseAction {
    @Override
    public boolean execute(@org.jetbrains.annotations.NotNull Context context, @org.jetbrains.annotations.NotNull Schema schema, @org.jetbrains.annotations.NotNull Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(schema, "schema");
        Intrinsics.checkParameterIsNotNull(bundle, "bundle");
        super.execute(context, schema, bundle);
        return false;
    }
}
