/*
 * Opens the reward amount picker. It writes the novel's name, id and author and an optional preset
 * amount into the caller's bundle, then attaches that bundle to the intent.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.reward.ChooseRewardMoneyActivity;

public class ChooseRewardMoneyAction extends BaseAction{
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, ChooseRewardMoneyActivity.class);
        // The caller's own bundle is filled, so these keys stay in it after the call, and a null
        // bundle fails at this line.
        bundle.putString("novelName",schema.getQueryPart("novelName"));
        bundle.putString("novelId",schema.getQueryPart("novelId"));
        bundle.putString("novelAuthor",schema.getQueryPart("novelAuthor"));
        // A missing or non-numeric chooseMoney such as "abc" is caught and logged and leaves
        // chooseMoney unset, while "50" is stored as int 50.
        try {
            bundle.putInt("chooseMoney", Integer.parseInt(schema.getQueryPart("chooseMoney")));
        }catch (Exception e) {
            e.printStackTrace();
        }
        // putExtras carries every entry of the bundle, including any entries the caller put there
        // earlier.
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
