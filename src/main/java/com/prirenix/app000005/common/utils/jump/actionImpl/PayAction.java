/*
 * Starts a payment chosen by the schema's pay_type. It hands every schema parameter to the
 * PayManager singleton and uses the activity currently held by ActivityHolder as the host. The
 * action always reports true, even when no payment starts.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.ActivityHolder;
import com.prirenix.app000005.common.pay.PayManager;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.utils.jump.BaseAction;

import java.util.HashMap;

/**
 *  发起支付
 */
public class PayAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        // The whole schema parameter map goes to PayManager as the recharge parameters, so
        // pay_type itself is included in it.
        HashMap<String, String> rechargeParams = (HashMap<String, String>) schema.getParams();
        String payType = schema.getParam("pay_type", "1");
        // pay_type "1" goes to payWechat and "3" to payAlipay. When the client app is not
        // installed, a toast asks the user to install it first. Any other value except "6" does
        // nothing.
        if ("1".equals(payType)) {
            if (ShareHelper.isWeixinInstalled(context)) {
                PayManager.getInstance().payWechat((BaseActivity) ActivityHolder.getCurrentActivity(), rechargeParams);
            } else {
                ToastUtils.show("请安装微信后再使用微信支付。");
            }
        } else if ("3".equals(payType)) {
            if (ShareHelper.isAlipayInstalled(context)) {
                PayManager.getInstance().payAlipay((BaseActivity) ActivityHolder.getCurrentActivity(), rechargeParams);
            } else {
                ToastUtils.show("请安装支付宝客户端再使用支付宝支付。");
            }
        } else if ("6".equals(payType)) {
            // For "6", the test is made on the context passed in, but the activity handed to
            // payHuawei is the current one from ActivityHolder. No toast is shown when the test
            // fails.
            if (context instanceof BaseActivity) {
                PayManager.getInstance().payHuawei((BaseActivity) ActivityHolder.getCurrentActivity(), rechargeParams);
            }
        }
        return true;
    }

}
