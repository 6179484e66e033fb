/*
 * Wraps the personal-center HTTP calls: phone or quick login, password reset, SMS code requests,
 * recharge info, financial, award and purchase records, feedback, and reminder settings. Each
 * static method builds a fresh HashMap of string parameters, creates an ApiRequest for a fixed
 * path and calls post or get with the caller's ResponseHandler. Results reach the caller only
 * through that handler. No state is kept between calls, so the methods can be called in any order
 * and from any caller.
 */
package com.prirenix.app000005.personalcenter;

import android.support.annotation.NonNull;

import com.prirenix.app000005.common.network.ApiRequest;

import java.util.HashMap;

import platform.http.responsehandler.ResponseHandler;

/**
 * 个人中心相关的业务
 */
public final class PersonalAgent {
    /**
     * Single shared instance. Every method is static, so callers never need it to send a request.
     */
    public static final PersonalAgent instance = new PersonalAgent();

    /**
     * Private so that no other instance can be created outside the class.
     */
    private PersonalAgent() {

    }

    /**
     * 手机号登录
     */
    public static void postLoginByPhone(@NonNull String phone, @NonNull String pwd, @NonNull ResponseHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        // Sends the password as given under the key "password" with no local transformation.
        new ApiRequest("/v2/user/phone_login").post(params, handler);
    }

    /**
     * 快捷登录验证码登录
     */
    public static void postLoginByQuick(@NonNull String phone, @NonNull String vCode, @NonNull ResponseHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", vCode);
        // The path is joined at compile time into "/v2/user/do_quick_login", and the SMS code
        // travels under the key "code".
        new ApiRequest("/v2/user/" + "do_quick_login").post(params, handler);
    }

    /**
     * 忘记密码
     */
    public static void postForgetPwd(@NonNull String phone, @NonNull String code, @NonNull String pwd, @NonNull ResponseHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("code", code);
        // Phone, new password and code go together in one POST, so the reset needs a valid code at
        // the moment of the call.
        new ApiRequest("/v2/user/" + "do_password_reminder").post(params, handler);
    }

    /**
     * 发送手机绑定短信
     */
    public static void sendSMSForBindPhone(@NonNull String phone, @NonNull ResponseHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The three SMS senders share one endpoint and differ only in this "type" value: "1" here,
        // "2" for quick login and "3" for forgotten password.
        params.put("type", "1");
        new ApiRequest("/Sms/send_sms").post(params, handler);
    }

    /**
     * 发送快捷登录短信
     */
    public static void sendSMSForBindQuick(@NonNull String phone, @NonNull ResponseHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "2");
        new ApiRequest("/Sms/send_sms").post(params, handler);
    }

    /**
     * 发送忘记密码的短信
     */
    public static void sendSMSForForget(@NonNull String phone, @NonNull ResponseHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "3");
        new ApiRequest("/Sms/send_sms").post(params, handler);
    }

    /**
     * 获取充值页面相关的信息
     */
    public static void getPayListInfo(@NonNull ResponseHandler handler) {
        // The map stays empty, so the GET carries no query parameters.
        HashMap<String, String> params = new HashMap<>();
        new ApiRequest("/Usercenter/payinfo").get(params, handler);
    }

    /**
     * 获取用户账户流水，及收入支出记录
     */
    public static void getFinancialRecord(int financial_type, @NonNull String type, long last_id, @NonNull ResponseHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        // Numeric arguments are sent as decimal strings, e.g. financial_type 2 becomes "2" and
        // last_id 0 becomes "0".
        params.put("financial_type", String.valueOf(financial_type));
        params.put("type", type);
        params.put("last_id", String.valueOf(last_id));
        new ApiRequest("/v2/User/financialrecord").get(params, handler);
    }

    /**
     * 获取用户活动获取到的金币列表
     */
    public static void getAwardRecord(@NonNull String sort_key, int page, @NonNull ResponseHandler handler) {
        // Raw-typed map. The page number is turned into text by concatenation, so page 3 is sent
        // as "3".
        HashMap params = new HashMap();
        params.put("page", "" + page);
        params.put("sort_key", sort_key);
        new ApiRequest("/v2/User/getawardrecord").get(params, handler);
    }

    /**
     * 获取用户购买记录列表
     */
    public static void getPurchaseHistory(@NonNull String filterKey, @NonNull String type, long last_id, @NonNull ResponseHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("filter_key", filterKey);
        params.put("last_id", String.valueOf(last_id));
        new ApiRequest("/Usercenter/consumptionrecord").get(params, handler);
    }

    /**
     * 提交用户的意见反馈
     */
    public static void postFeedback(@NonNull String text, @NonNull String contact, @NonNull ResponseHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        // The feedback text is sent under the key "content", not "text".
        params.put("content", text);
        params.put("contact", contact);
        new ApiRequest("/user/recommend").post(params, handler);
    }

    /**
     * 获取小说推送
     */
    public static void getPushSet(@NonNull String uid, @NonNull String type, @NonNull String lastid, @NonNull ResponseHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        // last_id arrives here already as a String and is passed through unchanged, unlike the
        // long last_id in the record methods.
        params.put("userid", uid);
        params.put("type", type);
        params.put("last_id", lastid);
        new ApiRequest("/remind/booklist").post(params, handler);
    }

    /**
     * 设置签到是否提醒
     */
    public static void sendSignPushNotif(@NonNull String uid, int open, @NonNull ResponseHandler handler) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", uid);
        // The int flag is sent as its decimal string, e.g. open 1 becomes "1".
        params.put("open_remind", String.valueOf(open));
        new ApiRequest("/remind/set_sign_remind").get(params,handler);
    }
}
