/*
 * Runs one Huawei in-app payment and reports its outcome. Creation connects an HMS client; once
 * connected, the activity asks the backend `/v2/pay/unifiedorder` for an order, copies the reply
 * into a `PayReq` and starts `HuaweiPay` pay. The pay callback opens the payment screen under
 * `payRequestCode`. `onActivityResult` sends that screen's result, and the result of any
 * connection-error resolution screen, to success or failure. Each final outcome shows a toast,
 * posts a `HUAWEI_PAY` `PayResult` event on the default `EventBus` and finishes the activity.
 */
package com.prirenix.app000005.common.pay;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.pay.PayResult.PayOutcome;
import com.prirenix.app000005.common.pay.PayResult.PayType;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.callback.JsonCallback;
import platform.http.response.HttpResponse;

public class HuaweiPayActivity extends BaseActivity implements HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {
    public final static String TAG = "HuaweiPayActivity";
    public final static String EXTRA_RESULT = "intent.extra.RESULT";

    private static final int REQUEST_RESOLVE_ERROR = 1000;
    private final int payRequestCode = 4001;
    private HuaweiApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is both the connection and the failure listener, and `connect` is
        // asynchronous, so the flow continues only in `onConnected` or `onConnectionFailed`.
        client = new HuaweiApiClient.Builder(this).addApi(HuaweiPay.PAY_API).addOnConnectionFailedListener(this).addConnectionCallbacks(this).build();
        client.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(client!=null){
            client.disconnect();
        }
    }

    @Override
    public void onConnected() {
        Log.i(TAG, "HuaweiApiClient 连接成功");
        // The string extra keyed "amount" is used as the order id and sent as "id". When it is
        // empty the method returns before any loading, request or outcome event.
        final String orderId = getIntent().getStringExtra("amount");
        if(TextUtils.isEmpty(orderId)){
            return;
        }
        // The loading indicator is hidden again in `onError` or in
        // `PayResultCallback.handleResult`, whichever path the order takes.
        showLoading();
        Map<String,String> parmas = new HashMap<>();
        parmas.put("userid", SessionManager.getInstance().getUserId());
        parmas.put("type", "6");
        parmas.put("id", orderId+"");
        ApiRequest apiRequest = new ApiRequest("/v2/pay/unifiedorder");
        apiRequest.get(parmas, new JsonCallback<PayOrder>() {
            @Override
            public void onSuccess(@NonNull PayOrder data) {
                // `payRequestCode` travels with the callback so that the payment screen it
                // launches reports back under 4001, the only code `handlePayResult` acts on.
                PendingResult<PayResult> payResult = HuaweiPay.HuaweiPayApi.pay(client, buildPayReq(data));
                payResult.setResultCallback(new PayResultCallback(payRequestCode));
            }
            @Override
            protected void onError(HttpResponse e) {
                super.onError(e);
                hideLoading();
                onPayFailed();
            }
        });
    }

    /**
     * Copies each field of the server order one to one; no value is computed or changed on the
     * device.
     */
    private PayReq buildPayReq(PayOrder data){
        PayReq payReq = new PayReq();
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
        return payReq;
    }

    /**
     * 设置客户端连接断开回调接口
     * @param errorCode int
     */
    @Override
    public void onConnectionSuspended(int errorCode) {
        Log.i(TAG, "HuaweiApiClient 连接断开" + errorCode);
        // A suspended connection is reopened only while the activity is not finishing, so teardown
        // does not start a new connection.
        if(client!=null && !isFinishing()){
            client.connect();
        }
    }

    /**
     * 设置客户端连接异常接口
     * @param result ConnectionResult
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + result.getErrorCode());
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
            // The error code is copied into a final local so the posted `Runnable` can use it
            // after this callback returns.
            final int errorCode = result.getErrorCode();
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    HuaweiApiAvailability.getInstance().resolveError(HuaweiPayActivity.this, errorCode, REQUEST_RESOLVE_ERROR);    //此方法需要在UI线程中运行
                }
            });
        }else{
            // Errors the user cannot resolve end the payment at once as a failure.
            onPayFailed();
        }
    }

    /**
     * 处理解决连接错误与支付返回的结果
     * @param requestCode int
     * @param resultCode int
     * @param data intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resolution screen's own error code is read from `EXTRA_RESULT` with a default of 0.
        // For example, a `RESULT_OK` reply without that extra counts as resolved and leads to a
        // reconnect.
        if(requestCode == REQUEST_RESOLVE_ERROR){   //连接失败回调接口
            if (resultCode == RESULT_OK) {
                int errorCode = data.getIntExtra(EXTRA_RESULT, 0);
                if (errorCode == 0) {
                    Log.i(TAG, "错误成功解决");
                    // 重新连接
                    if (null != client && !client.isConnecting() && !client.isConnected()) {
                        client.connect();
                    }
                }else if(errorCode == 13){
                    Log.i(TAG, "解决错误过程被用户取消");
                    onPayFailed();
                }else if(errorCode == 8){
                    Log.i(TAG, "发生内部错误，重试可以解决");
                    onPayFailed();
                }else{
                    Log.i(TAG, "未知返回码");
                    onPayFailed();
                }
            } else {
                Log.i(TAG, "调用解决方案发生错误");
                onPayFailed();
            }
        }else{  //支付回调接口
            // Every other request code goes to `handlePayResult`, which ignores any code except
            // `payRequestCode`.
            handlePayResult(requestCode, resultCode, data);
        }
    }

    /**
     * 支付回调接口
     * @param requestCode int
     * @param resultCode int
     * @param data intent
     */
    public void handlePayResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == payRequestCode) {
            // -1 is `Activity.RESULT_OK`. Any other result code is only logged, so no event is
            // posted and the activity stays open.
            if (resultCode == -1) {
                PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if (payResultInfo != null) {
                    Map<String, String> payInfoMap = new HashMap<>();
                    // Return code 0 means success. 30000 and every other code both end as failure
                    // and differ only in the logged message.
                    if(payResultInfo.getReturnCode() == 0){   //支付成功
                        onPaySucceeded();
                    }else if( 30000 == payResultInfo.getReturnCode() ){
                        Log.i(TAG, "支付失败：用户取消" + payResultInfo.getErrMsg());
                        onPayFailed();
                    }else{
                        Log.i(TAG, "支付失败：" + payResultInfo.getErrMsg());    //支付失败
                        onPayFailed();
                    }
                } else {
                    onPayFailed();
                }
            } else {
                Log.i(TAG, "resultCode为0, 用户未登录 CP可以处理用户不登录事件");
            }
        }
    }

    /**
     * Reached from the connection, order, resolution and payment paths alike, so every failure
     * yields the same toast, `FAIL` event and `finish`.
     */
    public void onPayFailed(){
        ToastUtils.show("支付失败,请稍后再试");
        EventBus.getDefault().post(new com.prirenix.app000005.common.pay.PayResult(PayType.HUAWEI_PAY, PayOutcome.FAIL));
        finish();
    }

    public void onPaySucceeded(){
        ToastUtils.show("支付成功");
        EventBus.getDefault().post(new com.prirenix.app000005.common.pay.PayResult(PayType.HUAWEI_PAY, PayOutcome.SUCCESS));
        finish();
    }

    /**
     * Implements the raw `ResultCallback`, so `onResult` receives an `Object` and casts it to the
     * HMS `PayResult`.
     */
    private class PayResultCallback implements ResultCallback {
        private int requestCode;

        @Override
        public void onResult(Object result) {
            handleResult((PayResult) result);
        }

        public PayResultCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        public void handleResult(PayResult result){
            // Loading is hidden before the status check, so it closes whether or not the payment
            // screen opens.
            hideLoading();
            Status status = result.getStatus();
            // Only status code 0 goes on to launch the payment screen. Its result returns through
            // `onActivityResult` with this `requestCode`; any other status fails immediately.
            if(status.getStatusCode() == 0){
                try {
                    status.startResolutionForResult(HuaweiPayActivity.this, requestCode);
                } catch (IntentSender.SendIntentException exp) {
                    Log.e(TAG, "启动支付失败" + exp.getMessage());
                    onPayFailed();
                }
            }else {
                Log.i(TAG, "支付失败，原因 :" + status.getStatusCode());
                onPayFailed();
            }
        }
    }

}
