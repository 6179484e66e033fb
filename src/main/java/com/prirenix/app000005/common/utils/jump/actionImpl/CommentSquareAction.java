/*
 * Opens the comment square screen with no extras and always reports true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.find.CommentSquareActivity;

import org.jetbrains.annotations.NotNull;

/**
 *  评论广场
 */
public final class CommentSquareAction extends BaseAction {

    @Override
    public boolean execute(@NotNull Context context, @NotNull Schema schema, @NotNull Bundle bundle) {
        super.execute(context, schema, bundle);

        Intent intent = new Intent(context, CommentSquareActivity.class);
        // NEW_TASK allows a start from a context that is not an Activity. CLEAR_TOP finishes
        // activities stacked above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
