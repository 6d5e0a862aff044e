/*
 * Checks input formats. Each check returns false for null.
 */
package com.brireren.sdk.utils;

/**
 * 输入校验
 */
public class DataCheckUtils {

    /**
     * 3-18位字母数字
     */
    public static boolean isUserName(String userName) {
        // matches needs the whole string to fit: "ab" and any 19-character name fail, "player01"
        // passes.
        return userName != null && userName.matches("[A-Za-z0-9]{3,18}");
    }

    /**
     * 6-20位
     */
    public static boolean isPassword(String password) {
        // Length counts UTF-16 chars, so "12345" is too short.
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    /**
     * 11位手机号，1开头
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 6位数字验证码
     */
    public static boolean isPhoneCode(String code) {
        return code != null && code.matches("\\d{6}");
    }
}
