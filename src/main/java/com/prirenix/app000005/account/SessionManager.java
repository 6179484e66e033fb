/*
 * Keeps the logged-in state for the whole process: a session id, user id and logged-in flag held
 * in one singleton and mirrored into the "pref" SharedPreferences file, plus a cached UserInfo
 * stored there as a Base64 Java-serialized blob. Each third-party sign-in method gathers a token
 * and profile fields and calls thirdPartyLogin; a server reply that parses into a LoginResult goes
 * to onLoginSuccess, which saves the session, fetches user info and posts a LoginSuccessEvent.
 * loggedIn starts false, so getUid, getSession and getUserData return only empty values until
 * restoreSession or saveSession runs. Logout clears memory and preferences and posts a
 * LogoutEvent, and saveUserData posts a UserUpdateEvent on every call.
 */
package com.prirenix.app000005.account;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.prirenix.app000005.Application;
import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.account.bean.LoginSuccessEvent;
import com.prirenix.app000005.account.bean.LogoutEvent;
import com.prirenix.app000005.account.bean.UserInfo;
import com.prirenix.app000005.account.bean.UserUpdateEvent;
import com.prirenix.app000005.active.ActiveRecorder;
import com.prirenix.app000005.active.ActiveTimer;
import com.prirenix.app000005.active.LoginRedPacketDialogActivity;
import com.prirenix.app000005.common.ActivityHolder;
import com.prirenix.app000005.common.AppUrls;
import com.prirenix.app000005.common.CommentRequest;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.utils.UrlBuilder;
import com.prirenix.app000005.personalcenter.LoginActivity;
import com.prirenix.app000005.personalcenter.api.PersonalScheduleModel;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import platform.http.callback.HttpCallback2;

/**
 * 会话管理器
 */
public class SessionManager {

    /**
     * Lazy holder idiom: INSTANCE is built the first time getInstance touches this nested class,
     * and JVM class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        public static final SessionManager INSTANCE = new SessionManager();
    }

    public static SessionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Keys in the "pref" preferences file; every read and write in this class uses that same file
     * name, so renaming it on one side loses the stored session.
     */
    private static final String SESSION_KEY = "session";
    private static final String UID_KEY = "uid";
    private static final String USER_DATA_KEY = "userdata";

    /**
     * In-memory copy of the profile; null until saveUserData or a lazy loadUserData fills it, and
     * reset to null on logout.
     */
    private UserInfo userData;
    private boolean loggedIn = false; // 是否已登录
    private String sessionId;     // 会话ID

    private boolean loaded = false;
    /**
     * True while a user-info request is in flight, set in onStart and cleared in onFinish;
     * refreshUserInfo and refreshUserInfoThen start no new request while it is set.
     */
    private boolean updating = false;
    private String uid = "";  // 用户ID

    private SessionManager() {
    }

    /**
     * 获取用户ID
     */
    public String getUid() {
        // Gated on loggedIn, so after logout, when uid is set to null, callers get "" instead of
        // null.
        return loggedIn ? this.uid : "";
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        return getUid();
    }

    /**
     * 保存用户信息
     */
    public void saveUserData(UserInfo data) {
        // The cache is replaced even with null, but only a non-null value is written to
        // preferences, so passing null leaves the older stored blob in place.
        this.userData = data;
        if (userData != null) {
            // Java对象转二进制流
            ByteArrayOutputStream bOut = null;
            ObjectOutputStream objOut = null;
            try {
                bOut = new ByteArrayOutputStream();
                objOut = new ObjectOutputStream(bOut);
                // Java serialization needs UserInfo and every object it references, such as
                // indexGiftPop, to be Serializable; an IOException is only printed.
                objOut.writeObject(userData);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 保存
            if (objOut != null) {
                SharedPreferences sp = Application.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Flag 0 is Base64.DEFAULT, the same flag loadUserData decodes with.
                editor.putString(USER_DATA_KEY, Base64.encodeToString(bOut.toByteArray(), 0));
                editor.apply();
            }
        }
        // Posted for null input too, so subscribers may receive a UserUpdateEvent whose userInfo
        // is null.
        EventBus.getDefault().post(new UserUpdateEvent(data));
    }

    /**
     * 读取用户数据
     */
    public UserInfo getUserData() {
        // Never returns null: when logged out, or when nothing is cached or stored, it returns a
        // fresh empty UserInfo; in the second case it also starts a refresh whose result arrives
        // later through saveUserData and a UserUpdateEvent.
        if (loggedIn) {
            if (userData == null) {
                loadUserData();
            }
            if (userData != null) {
                return userData;
            } else {
                refreshUserInfo();
            }
        }
        return new UserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserData() {
        // A missing key yields null and leaves userData untouched.
        String data = Application.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getString(USER_DATA_KEY, null);
        if (data != null) {
            // 字符串转为二进制流
            Object obj = null;
            try {
                // Reverses saveUserData: Base64 decode with the default flag, then Java
                // deserialization; an IO or class-not-found error leaves obj null.
                ByteArrayInputStream bIn = new ByteArrayInputStream(Base64.decode(data, 0));
                ObjectInputStream objIn = new ObjectInputStream(bIn);
                obj = objIn.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            // 字节流转为自定义对象
            if (obj != null && obj instanceof UserInfo) {
                userData = (UserInfo) obj;
            }
        }
    }

    /**
     * 获取会话ID
     */
    public String getSession() {
        return loggedIn ? this.sessionId : "";
    }

    /**
     * 恢复登录会话
     *
     * @param context 调用上下文
     */
    public void restoreSession(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            String se = sp.getString(SESSION_KEY, "");
            String uid = sp.getString(UID_KEY, "");
            // Both values must be non-empty to count as logged in; if either is missing the
            // manager stays logged out.
            if (!TextUtils.isEmpty(se) && !TextUtils.isEmpty(uid)) {
                this.sessionId = se;
                this.uid = uid;
                this.loggedIn = true;
            }
        } catch (Exception e) {
            // Any exception here is printed and swallowed, leaving the previous in-memory state as
            // it was.
            e.printStackTrace();
        }
    }

    /**
     * 保存登录的session id
     */
    public void saveSession(Context context, String session, String uid) {
        // In-memory state is set before the preferences write, and apply writes to disk
        // asynchronously, so the getters see the new session at once.
        this.loggedIn = true;
        this.sessionId = session;
        this.uid = uid;

        SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SESSION_KEY, session);
        editor.putString(UID_KEY, uid);
        editor.apply();

        CommentRequest.refresh();
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void logout(Activity context) {
        // Memory state is cleared first, so from here on getUid and getSession return "" and
        // getUserData returns an empty UserInfo.
        this.loggedIn = false;
        this.sessionId = null;
        this.uid = null;
        this.userData = null;

        SharedPreferences sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(SESSION_KEY);
        editor.remove(UID_KEY);
        editor.remove(USER_DATA_KEY);
        editor.apply();

        // 清除分享
        ShareHelper.getInstance().logout(context, null);
        EventBus.getDefault().post(new LogoutEvent());
        ActiveTimer.reset();
        ActiveRecorder.reset();

        CommentRequest.refresh();
        NotificationManager notificationManager = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted.
        notificationManager.cancelAll();
    }

    /**
     * 打开登录页面
     */
    public void openLoginPage(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 使用微信信息登录
     */
    public void loginWithWeixin(final Activity context) {
        // Checks that the client is installed; otherwise only a toast is shown and no login
        // callback runs.
        if (!ShareHelper.isWeixinInstalled(context)) {
            ToastUtils.show("请安装微信后再登录");
        } else {
            ShareHelper.getInstance().loginWeixin(context, new ShareHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    // After the SDK sign-in succeeds, the profile values are read from
                    // ShareHelper's login info under "weixin_" keys and passed to thirdPartyLogin
                    // with platform "weixin".
                    String openid = ShareHelper.getInstance().getLoginInfo(context, "weixin_openid");
                    String iconurl = ShareHelper.getInstance().getLoginInfo(context, "weixin_headimgurl");
                    String name = ShareHelper.getInstance().getLoginInfo(context, "weixin_nickname");
                    String unionid = ShareHelper.getInstance().getLoginInfo(context, "weixin_unionid");
                    String token = ShareHelper.getInstance().getLoginInfo(context, "weixin_access_token");
                    thirdPartyLogin(context, token, iconurl, "weixin", name, openid, unionid);
                }

                @Override
                public void onFailure() {
                    ToastUtils.show("登录失败");
                }
            });
        }
    }

    /**
     * 华为登录
     */
    public void loginWithHuawei(final Activity context) {
        ToastUtils.show("获取平台数据...");
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int rtnCode, SignInHuaweiId signInResult) {
                // Success needs rtnCode 0 and a non-null result; any other code is logged under
                // the "HMS" tag and a failure toast is shown.
                if (rtnCode == 0 && signInResult != null) {
                    // This path sends an empty unionid.
                    SessionManager.getInstance().thirdPartyLogin(context,
                            signInResult.getAccessToken(),
                            signInResult.getPhotoUrl(),
                            "huawei",
                            signInResult.getDisplayName(),
                            signInResult.getOpenId(),
                            "");
                } else {
                    Log.d("HMS", "signIn---error: " + rtnCode);
                    ToastUtils.show("登录失败");
                }
            }
        });
    }

    /**
     * 使用QQ登录
     */
    public void loginWithQQ(final Activity context) {
        if (!ShareHelper.isQqInstalled(context)) {
            ToastUtils.show("请安装QQ后再登录");
        } else {
            ShareHelper.getInstance().loginQq(context, new ShareHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    // Same flow as the weixin login, but with "qq_" keys, platform "qq" and an
                    // empty unionid.
                    String openid = ShareHelper.getInstance().getLoginInfo(context, "qq_openid");
                    String iconurl = ShareHelper.getInstance().getLoginInfo(context, "qq_profile_image_url");
                    String name = ShareHelper.getInstance().getLoginInfo(context, "qq_screen_name");
                    String token = ShareHelper.getInstance().getLoginInfo(context, "qq_access_token");
                    thirdPartyLogin(context, token, iconurl, "qq", name, openid, "");
                }

                @Override
                public void onFailure() {
                    ToastUtils.show("登录失败");
                }
            });
        }
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // Does nothing when logged out or when a fetch is already running, so overlapping calls
        // collapse into one request.
        if (isLoggedIn() && !updating) {
            fetchUserInfo(null);
        }
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfoThen(OnUpdateFinishedListener onUpdateFinishedListener) {
        // The listener is called only if a request actually starts; when logged out or already
        // updating, it is never called.
        if (isLoggedIn() && !updating) {
            fetchUserInfo(onUpdateFinishedListener);
        }
    }

    public void changeSex() {
        // Sends the stored "choose_sex" value, which fetchUserInfo writes from data.sex, to the
        // server and reloads the profile on success; an empty or missing value sends nothing.
        String sex = PrefsUtils.getString("choose_sex", "");
        if (!TextUtils.isEmpty(sex)) {
            Map<String, String> params = new HashMap<>();
            params.put("sex", sex);
            new ApiRequest("/v2/user/change_sex").get(params, new HttpCallback2() {
                @Override
                public void onSuccess() {
                    refreshUserInfo();
                }
            });
        }
    }

    /**
     * 读取用户信息
     */
    private void fetchUserInfo(final OnUpdateFinishedListener onUpdateFinishedListener) {
        Map<String, String> params = new HashMap<>();
        // getUid and getSession return "" when logged out, so a call made then sends empty
        // credentials.
        params.put("userid", SessionManager.getInstance().getUid());
        params.put("token", SessionManager.getInstance().getSession());
        new ApiRequest("/v2/user/userinfo").get(params, new JsonParseReportingHandler<UserInfo>() {
            @Override
            public void onSuccess(@NonNull final UserInfo data) {
                if (data != null) {
                    SessionManager.getInstance().saveUserData(data);

                    // 保存男女频选择
                    String sex = String.valueOf(data.sex);
                    PrefsUtils.putString("choose_sex", sex);

                    // Shows the promotion dialog only for an item newer than the last one shown:
                    // with a stored time of 100 and indexGiftPop.time 150 it opens and stores 150;
                    // a later fetch that still carries 150 opens nothing.
                    if (data.indexGiftPop != null && data.indexGiftPop.time > PrefsUtils.getLong("LoginRedPacketObjectTime", 0L)) {//推广红包
                        // new Handler() binds to the calling thread's Looper; the time is saved
                        // inside the delayed runnable, so it is recorded only when the dialog is
                        // actually started 200 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PrefsUtils.putLong("LoginRedPacketObjectTime", data.indexGiftPop.time);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("LoginRedPacketObject", data.indexGiftPop);
                                // Launched from whichever activity is current when the delay ends.
                                ActivityUtils.start(ActivityHolder.getCurrentActivity(), LoginRedPacketDialogActivity.class, bundle);
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                updating = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing the flag here lets refreshUserInfo start the next request; the listener
                // runs after the flag is cleared, so it may itself call refreshUserInfoThen.
                updating = false;
                if (onUpdateFinishedListener != null) {
                    onUpdateFinishedListener.onFinished();
                }
            }
        });
    }

    /**
     * 第三方登录
     */
    public void thirdPartyLogin(final Context context, String accessToken, String iconurl, String platform, String username, String openid, String unionid) {
        // The current activity is captured once, so the activity that showed the loading dialog is
        // the one that hides it in onFinish, even if another activity is on top by then.
        final Activity act = ActivityHolder.getCurrentActivity();
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).showLoadingDialog();
        }

        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("iconURL", iconurl);
        params.put("platform", platform);
        params.put("userName", username);
        params.put("openid", openid);
        params.put("unionid", unionid);
        // All six values go through ApiRequest.get; empty values such as the unionid from the
        // huawei and qq paths are sent as empty strings.
        ApiRequest request = new ApiRequest("/v2/user/third_login");
        request.get(params, new JsonParseReportingHandler<PersonalScheduleModel.LoginResult>() {
            @Override
            public void onSuccess(@NonNull PersonalScheduleModel.LoginResult data) {
                // Only a reply that parses into a LoginResult reaches onLoginSuccess, where the
                // toast, session save and events happen.
                onLoginSuccess(context, data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (act instanceof BaseActivity) {
                    ((BaseActivity) act).hideLoadingDialog();
                }
            }
        });
    }

    /**
     * 登录成功后的操作
     */
    public void onLoginSuccess(Context context, PersonalScheduleModel.LoginResult data) {
        ToastUtils.show("登录成功");
        // saveSession must run before fetchUserInfo, because fetchUserInfo reads the credentials
        // through getUid and getSession, which return "" until loggedIn is true.
        saveSession(context, data.session, data.uid);
        // Called directly rather than through refreshUserInfo, so it runs even while another fetch
        // holds the updating flag.
        fetchUserInfo(null);

        EventBus.getDefault().post(new LoginSuccessEvent(data));
        ActiveTimer.reset();
        ActiveRecorder.reset();
    }

    public void openWebshell(Context context, Pair<String, String>... pairs) {
        // The pairs are appended to the webshell URL; FLAG_ACTIVITY_NEW_TASK lets a context that
        // is not an activity start it.
        Intent intent = WebshellActivity.createIntent(context, UrlBuilder.appendParams(AppUrls.getWebshellUrl(), pairs));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openWebshellForResult(Activity activity, int requestCode, Pair<String, String>... pairs) {
        Intent intent = WebshellActivity.createIntent(activity, UrlBuilder.appendParams(AppUrls.getWebshellUrl(), pairs));
        // The result comes back to this activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Callback for refreshUserInfoThen, invoked from the user-info request's onFinish.
     */
    public interface OnUpdateFinishedListener {
        void onFinished();
    }
}
