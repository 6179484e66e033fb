/*
 * Starts payments for three channels through one shared instance. Each pay method shows the
 * activity's loading state and puts the user id and a channel type into the caller's map, which it
 * changes in place. It then requests an order from /v2/pay/unifiedorder and hides the loading
 * state in onFinish. The returned order is handed to the Huawei, WeChat or Alipay SDK. Huawei and
 * Alipay outcomes are posted on the default EventBus as PayResult events, while the WeChat path
 * only shows toasts for cases it cannot send.
 */
package com.prirenix.app000005.common.pay;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.prirenix.app000005.Application;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.pay.PayResult.PayOutcome;
import com.prirenix.app000005.common.pay.PayResult.PayType;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.StringUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.callback.JsonCallback;
import platform.http.response.HttpResponse;
import platform.http.response.HttpResult;

/**
 * 支付管理器
 */

public class PayManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PayManager instance;

    /**
     * Created on the first usable WeChat prepay response and reused by later payWechat calls.
     */
    private IWXAPI wxApi;

    private final String publicKey = "YOUR_HUAWEI_PAY_PUBLIC_KEY";

    private PayManager() {

    }

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * 华为支付
     */
    public void payHuawei(final BaseActivity activity, HashMap<String, String> parameters) {
        activity.showLoading();
        // 用户id
        parameters.put("userid", SessionManager.getInstance().getUserId());
        //充值类型 1:微信 3:支付宝 6.华为
        parameters.put("type", "6");
        parameters.put("id", parameters.get("id"));
        // All three channels use this endpoint, and the type parameter tells them apart.
        ApiRequest request = new ApiRequest("/v2/pay/unifiedorder");
        // The response is parsed into PayOrder, and a parse failure is written to the offline log
        // by the base handler.
        request.get(parameters, new JsonParseReportingHandler<PayOrder>() {
            @Override
            public void onSuccess(@NonNull PayOrder data) {
                // 创建支付请求对象
                PayReq payReq = new PayReq();
                // Copies each order field one to one into the SDK request object.
                payReq.productName = data.productName;
                payReq.productDesc = data.productDesc;
                payReq.merchantId = data.merchantId;
                payReq.applicationID = data.applicationId;
                payReq.amount = data.amount;
                payReq.requestId = data.requestId;
                payReq.sdkChannel = data.sdkChannel;
                payReq.url = data.url;
                payReq.sign = data.sign;
                payReq.merchantName = data.merchantName;
                payReq.serviceCatalog = data.serviceCatalog;
                payReq.extReserved = data.extReserved;
                HMSAgent.c_2.a(payReq, new com.huawei.android.hms.agent.pay.a.c_2() {
                    // Counts as success only when retCode is 0, payInfo is non-null and d_2.a
                    // returns true. Every other case falls through to the failure toast and a FAIL
                    // event.
                    @Override
                    public void a(int retCode, PayResultInfo payInfo) {
                        if (retCode == 0 && payInfo != null) {
                            String publicKey = "YOUR_HUAWEI_PAY_PUBLIC_KEY";
                            // 支付成功后，验证支付结果
                            boolean checkRst = com.huawei.android.hms.agent.pay.d_2.a(payInfo,
                                    publicKey);
                            Log.d("HMS", "pay: onResult: pay success and checksign=" + checkRst);
                            if (checkRst) {
                                ToastUtils.show("支付成功");
                                EventBus.getDefault().post(new PayResult(PayType.HUAWEI_PAY, PayOutcome.SUCCESS));
                                // Returning here keeps the failure toast and event below from
                                // following a success.
                                return;
                            }
                        } else if (retCode != -1005 && retCode != 30002 && retCode != 30005) {
                            Log.d("HMS", "pay: onResult: pay fail=" + retCode);
                        }
                        ToastUtils.show("支付失败,请稍后再试");
                        EventBus.getDefault().post(new PayResult(PayType.HUAWEI_PAY, PayOutcome.FAIL));
                    }
                });
            }

            @Override
            protected void onFailure(HttpResponse error) {
                super.onFailure(error);
                ToastUtils.show("支付失败,请稍后再试");
                EventBus.getDefault().post(new PayResult(PayType.HUAWEI_PAY, PayOutcome.FAIL));
            }

            @Override
            public void onFinish() {
                // Pairs with the showLoading call at the start of payHuawei.
                super.onFinish();
                activity.hideLoading();
            }
        });
    }

    /**
     * Type "1" selects WeChat. The response is parsed by a plain JsonCallback, so a parse failure
     * here is not written to the offline log.
     */
    public void payWechat(final BaseActivity activity, Map<String, String> parameters) {
        activity.showLoading();
        parameters.put("userid", SessionManager.getInstance().getUserId());
        parameters.put("type", "1");
        ApiRequest request = new ApiRequest("/v2/pay/unifiedorder");
        request.get(parameters, new JsonCallback<WechatPrepayInfo>() {
            @Override
            public void onSuccess(@Nullable WechatPrepayInfo prepayInfo) {
                // Without an appId neither the API object nor the request can be built, so the
                // method stops with a toast.
                if (prepayInfo == null || prepayInfo.appId == null) {
                    ToastUtils.show("无法支付");
                    return;
                }
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(Application.getInstance().getApplicationContext(), prepayInfo.appId);
                    boolean registered = wxApi.registerApp(prepayInfo.appId);
                    if (!registered) {
                        ToastUtils.show("无法支付");
                        return;
                    }
                }

                com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
                request.appId = prepayInfo.appId;
                request.partnerId = prepayInfo.partnerId;
                request.prepayId = prepayInfo.prepayId;
                request.nonceStr = prepayInfo.nonceStr;
                request.timeStamp = prepayInfo.timeStamp;
                request.packageValue = prepayInfo.packageValue;
                request.sign = prepayInfo.sign;

                // 判断当前微信的版本是否支持微信支付
                int wxSdkVersion = wxApi.getWXAppSupportAPI();
                // If the installed WeChat reports a support level below PAY_SUPPORTED_SDK_INT, the
                // request is never sent.
                if (wxSdkVersion < Build.PAY_SUPPORTED_SDK_INT) {
                    ToastUtils.show("无法支付");
                    return;
                }
                boolean sent = wxApi.sendReq(request);
                if (!sent) {
                    ToastUtils.show("无法支付");
                    return;
                }
            }

            @Override
            protected void onFailure(HttpResult error) {
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                activity.hideLoading();
            }
        });
    }

    /**
     * Type "3" selects Alipay, and the response is parsed into AlipayOrderInfo with parse-failure
     * reporting.
     */
    public void payAlipay(final BaseActivity activity, Map<String, String> parameters) {
        activity.showLoading();
        parameters.put("userid", SessionManager.getInstance().getUserId());
        parameters.put("type", "3");
        ApiRequest request = new ApiRequest("/v2/pay/unifiedorder");
        request.get(parameters, new JsonParseReportingHandler<AlipayOrderInfo>() {
            @Override
            public void onSuccess(@NonNull AlipayOrderInfo prepayInfo) {
                // Builds the order string with the keys in alphabetical order and sign last with
                // no trailing "&". Each value goes through StringUtils.encode, so appId "A" and
                // sign "S" give "app_id=A&biz_content=…&sign=S".
                StringBuilder param = new StringBuilder();
                param.append("app_id=").append(StringUtils.encode(prepayInfo.appId)).append("&");
                param.append("biz_content=").append(StringUtils.encode(prepayInfo.bizContent)).append("&");
                param.append("charset=").append(StringUtils.encode(prepayInfo.charset)).append("&");
                param.append("method=").append(StringUtils.encode(prepayInfo.method)).append("&");
                param.append("notify_url=").append(StringUtils.encode(prepayInfo.notifyUrl)).append("&");
                param.append("sign_type=").append(StringUtils.encode(prepayInfo.signType)).append("&");
                param.append("timestamp=").append(StringUtils.encode(prepayInfo.timestamp)).append("&");
                param.append("version=").append(StringUtils.encode(prepayInfo.version)).append("&");
                param.append("sign=").append(StringUtils.encode(prepayInfo.sign));
                final String finalOrderInfo = param.toString();

                // alipayAsync calls this callback on the UI thread, so the toasts and posts below
                // run there.
                alipayAsync(activity, finalOrderInfo, new PayCallback() {
                    @Override
                    public void onResult(Map<String, String> result) {
                        String resultStatus = result.get("resultStatus");
                        // TextUtils.equals tolerates a null status; "9000" is the only value
                        // treated as success.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastUtils.show("支付成功。");
                            EventBus.getDefault().post(new PayResult(PayType.ALI_PAY, PayOutcome.SUCCESS));
                        } else {
                            Log.e("AlipayAction", "pay failed, resultStatus: " + resultStatus);
                            // For "6001" the toast is skipped, but a FAIL event carrying the
                            // status is still posted.
                            if (!resultStatus.equals("6001")) {
                                ToastUtils.show("支付失败，错误码：" + resultStatus);
                            }
                            EventBus.getDefault().post(new PayResult(PayType.ALI_PAY, PayOutcome.FAIL, resultStatus));
                        }
                    }
                });
            }

            @Override
            protected void onFailure(HttpResponse error) {
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                activity.hideLoading();
            }
        });
    }

    /**
     * Runs the blocking payV2 call on a new thread for each payment, then hands the result map
     * back through runOnUiThread.
     */
    private void alipayAsync(final @NonNull Activity activity, final @NonNull String orderInfo, final @NonNull PayCallback callback) {
        Thread alipayThread = new Thread() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipayTask = new PayTask(activity);
                // 调用支付接口，获取支付结果
                final Map<String, String> result = alipayTask.payV2(orderInfo, true);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });

                // Runs on the worker thread right after queuing the callback, so it may log before
                // or after onResult runs.
                Log.e("AlipayHelper", result.toString());
            }
        };
        alipayThread.start();
    }

    /**
     * Receives the raw result map that payV2 returns.
     */
    interface PayCallback {
        void onResult(Map<String, String> result);
    }
}
