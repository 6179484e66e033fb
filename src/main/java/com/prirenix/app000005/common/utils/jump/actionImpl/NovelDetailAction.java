/*
 * Opens the novel detail screen for the schema's id, with an integer type taken from the schema.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;

public class NovelDetailAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        String id = schema.getParam("id");
        // Type defaults to 1. An empty "type" keeps 1, "2" gives 2, and a value that is not a
        // number such as "x" throws NumberFormatException, which is caught and leaves 1 in place.
        int type = 1;

        try {
            if(TextUtils.isEmpty(schema.getParam("type"))){
                type = 1;
            }else {
                type = Integer.valueOf(schema.getParam("type"));
            }
        } catch (NumberFormatException e) {
        }

        Intent intent = new Intent(context, NovelDetailActivity.class);
        // The id is passed as a String, unchanged and possibly null. The type is passed as an int.
        intent.putExtra("NOVEL_ID", id);
        intent.putExtra("NOVEL_TYPE", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        return true;
    }

}
