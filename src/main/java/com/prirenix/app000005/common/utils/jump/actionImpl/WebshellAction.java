/*
 * Opens the web shell at the schema's "url" and always reports true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

public class WebshellAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        String url = schema.getParam("url");
        // WebshellActivity.createIntent builds the intent from the URL. setFlags then replaces any
        // flags that intent already had with NEW_TASK alone.
        Intent intent = WebshellActivity.createIntent(context, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        return true;
    }

}
