/*
 * Opens the income and expense screen, forwarding four schema parameters as extras. A null context
 * or a null schema is tolerated.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.find.InOutComeActivity;

import org.jetbrains.annotations.Nullable;

public final class InOutComeAction extends BaseAction {

    @Override
    public boolean execute(@Nullable Context context, @Nullable Schema schema, @Nullable Bundle bundle) {
        super.execute(context, schema, bundle);
        // Without a context nothing can be started, so the method returns early. It still reports
        // true.
        if (context == null) return true;
        Intent intent = new Intent(context, InOutComeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // When schema is null, each extra is set to null instead of calling getParam.
        intent.putExtra("title", schema != null ? schema.getParam("title") : null);
        intent.putExtra("righttext", schema != null ? schema.getParam("righttext") : null);
        intent.putExtra("schema", schema != null ? schema.getParam("schema") : null);
        // The schema's "type" parameter is forwarded under the extra key "templete", spelled as it
        // stands.
        intent.putExtra("templete", schema != null ? schema.getParam("type") : null);
        if (context != null) context.startActivity(intent);
        return true;
    }
}
