/*
 * Opens the web shell through the SessionManager singleton, passing an empty Pair array so no
 * extra pairs go with it. No schema parameter is read, and the action always reports true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

public class AppServiceAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        SessionManager.getInstance().openWebshell(context, new Pair[0]);
        return true;
    }
}
