/*
 * Reports the link the way StatAction does, then shows a toast asking the user to upgrade and
 * returns false instead of true.
 */
package com.landevan.duihuaedit.common.utils.jump;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.ToastUtils;
import com.landevan.duihuaedit.common.utils.Schema;

class VersionTooLowAction extends StatAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        ToastUtils.show("当前版本过低，请升级至最新版本");
        return false;
    }
}
