/*
 * Signs the user in with a Huawei ID through HMS and hands the account to `SessionManager`.
 * Creation connects a client set up with the sign-in API and default options, and `onConnected`
 * calls `signIn`. The sign-in callback either passes the account on or launches an SDK-supplied
 * screen (sign-in, authorization or update) under its own request code. `onActivityResult` maps
 * each returning screen to another `signIn`, to reading the account from the returned intent, to a
 * reconnect, or to failure. Both final methods, `signInWithAccount` and `onSignInFailed`, finish
 * the activity.
 */
package com.prirenix.app000005.common.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.account.SessionManager;

public class HuaWeiSignActivity extends Activity implements HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {
    public final static String TAG = "HuaWeiSignActivity";
    public final static String EXTRA_RESULT = "intent.extra.RESULT";

    private static final int REQUEST_SIGN_IN = 1002;
    private static final int REQUEST_AUTHORIZE = 1003;
    private static final int REQUEST_UPDATE = 1005;
    private static final int REQUEST_RESOLVE_ERROR = 1000;
    private HuaweiApiClient client;
    /**
     * Set once automatic error resolution has been started and never cleared, so any later
     * connection failure goes straight to `onSignInFailed`.
     */
    private boolean resolvingError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HuaweiIdSignInOptions signInOptions = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
        client = new HuaweiApiClient.Builder(this).addApi(HuaweiId.SIGN_IN_API, signInOptions).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        client.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // `client` is assigned unconditionally in `onCreate`, so no null check is made here.
        client.disconnect();
    }

    @Override
    public void onConnected() {
        Log.i(TAG, "HuaweiApiClient 连接成功");
        signIn();   //登陆获得用户身份数据
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects only while the activity is not finishing; the reconnect ends in
        // `onConnected`, which runs `signIn` again.
        if(!isFinishing()) {
            client.connect();
        }
        Log.i(TAG, "HuaweiApiClient 连接断开");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + result.getErrorCode());
        // Only one resolution attempt is made per activity; a failure after it ends the sign-in.
        if (resolvingError) {
            onSignInFailed();
            return;
        }else if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
            Log.e("hmssdk", "onConnectionFailed");
            resolvingError = true;
            HuaweiApiAvailability.getInstance().resolveError(this, result.getErrorCode(), REQUEST_RESOLVE_ERROR);
        } else {
            onSignInFailed();
        }
    }

    private void signIn() {
        // When the client is not connected, this starts a connection and returns; `onConnected`
        // then calls `signIn` again.
        if(!client.isConnected()){
            Log.i(TAG, "登录帐号失败，原因：HuaweiApiClient未连接");
            client.connect();
            return;
        }
        PendingResult<SignInResult> signInResult = HuaweiId.HuaweiIdApi.signIn(client);
        signInResult.setResultCallback(new SignInResultCallback());
    }

    private class SignInResultCallback implements ResultCallback {
        @Override
        public void onResult(Object result) {
            handleSignInResult((SignInResult)result);
        }
        /**
         * For codes 2001, 2002 and 2004, the intent carried by the result is launched under a
         * matching request code, and a missing intent counts as failure. Code 2005 and any other
         * unsuccessful code fail at once.
         */
        public void handleSignInResult(SignInResult result) {
            if (result.isSuccess()) {  // 判断是否已授权
                SignInHuaweiId account = result.getSignInHuaweiId();
                Log.i(TAG, "登录成功");
                signInWithAccount(account);
            } else if (result.getStatus().getStatusCode() == 2001){// 判断是否未登录
                Log.i(TAG, "帐号未登录");
                Intent intent = result.getData();
                if(intent!=null){
                    startActivityForResult(intent, REQUEST_SIGN_IN);
                }else{
                    onSignInFailed();
                }
            } else if (result.getStatus().getStatusCode() == 2002){  // 判断是否未授权
                Log.i(TAG, "帐号已登录，需要用户授权");
                Intent intent = result.getData(); // 弹出授权页面
                if(intent!=null){
                    startActivityForResult(intent, REQUEST_AUTHORIZE);
                }else{
                    onSignInFailed();
                }
            } else if(result.getStatus().getStatusCode() == 2004){
                Intent intent = result.getData();
                if(intent!=null){
                    startActivityForResult(intent, REQUEST_UPDATE);
                }else{
                    onSignInFailed();
                }
            } else if(result.getStatus().getStatusCode() == 2005){
                onSignInFailed();
            } else {
                onSignInFailed();
            }
        }
    }

    /**
     * 处理登录、授权与更新页面返回的结果
     * @param requestCode int
     * @param resultCode int
     * @param data intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_SIGN_IN){   //上个页面返回，尝试登陆
            if (resultCode == RESULT_OK) {
                Log.i(TAG, "用户登录 成功");
                // After a successful sign-in screen, `signIn` is called again so the new state
                // passes through `SignInResultCallback` once more.
                signIn();
            } else {
                Log.i(TAG, "用户登录失败或者未登录");
                onSignInFailed();
            }
        }else if(requestCode==REQUEST_AUTHORIZE){   //授权页面返回
            if (resultCode == RESULT_OK) {
                Log.i(TAG, "用户已经授权");
                // The authorization reply is read straight from the returned intent rather than
                // through another `signIn` call.
                SignInResult result = HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);     // 判断是否授权成功
                if(result.isSuccess()) {
                    Log.i(TAG, "用户授权成功，直接返回帐号信息");
                    SignInHuaweiId acct = result.getSignInHuaweiId();   // 直接返回帐号信息
                    signInWithAccount(acct);
                } else {
                    Log.i(TAG, "授权失败 失败原因:" + result.getStatus().toString());
                    onSignInFailed();
                }
            } else {
                Log.i(TAG, "用户未授权");
                onSignInFailed();
            }
        }else if(requestCode==REQUEST_RESOLVE_ERROR){  //错误解决页面返回，重新连接
            if (resultCode == RESULT_OK) {
                // A new connection ends in `onConnected` and thus in `signIn`; when the client is
                // already connected, nothing more happens here.
                if (!client.isConnected()) {
                    client.connect();
                }
            } else {
                onSignInFailed();
            }
        }else if(requestCode==REQUEST_UPDATE){  //更新app后返回
            if (resultCode == RESULT_OK) {
                signIn();
            } else {
                onSignInFailed();
            }
        }else{
            // Any request code not launched by this activity ends the sign-in as a failure.
            onSignInFailed();
        }

    }

    public void signInWithAccount(SignInHuaweiId account) {
        // Passes the access token, photo URL, provider name "huawei", display name, open id and an
        // empty last argument; `finish` follows the call directly.
        SessionManager.getInstance().thirdPartyLogin(this, account.getAccessToken(), account.getPhotoUrl(), "huawei", account.getDisplayName(), account.getOpenId(),"");
        finish();
    }

    public void onSignInFailed(){
        ToastUtils.show("登录失败");
        finish();
    }

}
