/*
 * Opens the tag list screen for the schema's "id" and always reports true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.landevan.duihuaedit.main.TagListActivity;

/**
 * 标签列表界面跳转
 */
public class TagListAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        String id = schema.getParam("id");

        Intent intent = new Intent(context, TagListActivity.class);
        // The schema's "id" is forwarded under the extra key "tag_id", unchecked and possibly
        // null.
        intent.putExtra("tag_id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        return true;
    }

}
