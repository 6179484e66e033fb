/*
 * Opens the financial-record screen on a tab chosen by the schema's "page" parameter. It writes
 * the tab index and the "key" parameter into the caller's bundle, then copies that bundle into the
 * intent's extras.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.MineAccountFinancialRecordActivity;

/**
 *   查看流水记录
 */
public class FinancialRecordAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, MineAccountFinancialRecordActivity.class);
        // Mapping: "charge" gives 0, "award" gives 1 and "purchasehistory" gives 2. Any other or
        // absent value keeps the starting 0, so it lands on the same tab as "charge".
        int pos = 0;
        if ("charge".equals(schema.getParam("page"))) {
            pos = 0;
        } else if ("award".equals(schema.getParam("page"))) {
            pos = 1;
        } else if ("purchasehistory".equals(schema.getParam("page"))) {
            pos = 2;
        }
        // This writes into the bundle passed in, so the caller's bundle is changed and must not be
        // null. putExtras then copies all of its entries, including any that were already there.
        bundle.putInt("pos", pos);
        bundle.putString("key", schema.getParam("key"));
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
