/*
 * Checks login and phone-binding input by shape only: phone and captcha by regex, password by
 * length. Each check first rejects null or empty text through TextUtils.isEmpty, because matches
 * and length would throw on null.
 */
package com.prirenix.app000005.common.utils;

import android.text.TextUtils;

/**
 * 登录、绑定手机时的输入校验
 */
public class InputValidator {

    /**
     * 11 digits starting with 1.
     */
    public static boolean isValidPhone(String phone) {
        // matches requires the whole string to fit the pattern, so 12 digits fail.
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }

    /**
     * 4 to 6 digits.
     */
    public static boolean isValidCaptcha(String captcha) {
        return !TextUtils.isEmpty(captcha) && captcha.matches("\\d{4,6}");
    }

    /**
     * 6 to 16 characters.
     */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 16;
    }
}
