/*
 * Opens the comment detail screen for the comment named in the schema and always reports true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;

/**
 *  评论详情页
 */
public class CommentDetailAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The schema's "id" parameter goes out under the extra key "commentId", while "novel_show"
        // keeps its own name; neither value is checked or defaulted.
        intent.putExtra("commentId", schema.getParam("id"));
        intent.putExtra("novel_show", schema.getParam("novel_show"));
        context.startActivity(intent);
        return true;
    }

}
