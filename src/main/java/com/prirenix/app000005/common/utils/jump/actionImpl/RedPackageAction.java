/*
 * Opens the red package screen and passes the schema's request_url query part as an extra of the
 * same name.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.active.RedPackageActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

public class RedPackageAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        // The token variable holds the request_url part, which is forwarded unchanged and
        // unchecked.
        String token = schema.getQueryPart("request_url");
        Intent intent = new Intent(context, RedPackageActivity.class);
        intent.putExtra("request_url", token);
        // NEW_TASK permits launching from a non-Activity context, and CLEAR_TOP reuses an existing
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
