/*
 * Shows the schema's text query part in a toast and reports the jump handled, without starting any
 * activity.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.utils.jump.BaseAction;

public class CopyTextAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        String text = schema.getQueryPart("text");
        ToastUtils.show(text);
        // The action reports true for any text, including an empty one.
        return true;
    }
}
