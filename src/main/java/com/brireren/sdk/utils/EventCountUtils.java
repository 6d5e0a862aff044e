/*
 * Logs each SDK event with an "Event --> " prefix, then forwards it to JRTTSdkHelper for
 * reporting; a null user or payment is replaced with a default rather than passed on.
 */
package com.brireren.sdk.utils;

import android.content.Context;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.bean.User;
import com.brireren.sdk.other.JRTTSdkHelper;

/**
 * 事件统计
 */
public class EventCountUtils {

    /**
     * 统计SDK初始化
     */
    public static void applicationOnCreate(Context application) {
        setLog("applicationOnCreate");
        JRTTSdkHelper.applicationOnCreate(application);
    }

    /**
     * 注册事件上报
     */
    public static void register(User user) {
        setLog("register");
        JRTTSdkHelper.register();
    }

    /**
     * 登录事件上报
     */
    public static void login(User user) {
        // A null user reports the login with an empty id instead of failing.
        String userId = "";
        if (user != null) {
            userId = user.getUser_id();
        }
        setLog("login");
        JRTTSdkHelper.login(userId);
    }

    /**
     * 登出事件上报
     */
    public static void logout() {
        setLog("logout");
        JRTTSdkHelper.logout();

    }

    /**
     * 充值事件
     */
    public static void pay(PayInfo payInfo) {
        // A null payment reports an amount of 0.
        int money = 0;
        if (payInfo != null) {
            money = payInfo.getAmount();
        }
        setLog("pay");
        JRTTSdkHelper.pay(money);
    }

    /**
     * Each public method calls this before forwarding, so the log line is already written if the
     * reporting call then throws.
     */
    private static void setLog(String info) {
        LogUtils.i("Event --> " + info);
    }
}
