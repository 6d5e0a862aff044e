/*
 * Wraps the ByteDance AppLog SDK for register, login, logout and purchase reporting.
 * applicationOnCreate must run first: it initialises once with the configured app id and the fixed
 * channel "JRTT", then sets isInit. The reporting methods return early until that flag is set.
 * onResume and onPause forward to AppLog without that check.
 */
package com.brireren.sdk.other;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.utils.LogUtils;

public class JRTTSdkHelper {

    /**
     * Set only after AppLog.init returns; once set, later applicationOnCreate calls do nothing.
     */
    private static boolean isInit = false;

    //初始化
    public static void applicationOnCreate(Context context) {

        String appId = MetaManager.instance().getTtAppId();
        String channel = "JRTT";

        // With no configured app id the SDK stays uninitialised, and every guarded report is
        // skipped.
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        if (isInit) {
            return;
        }

        setLog("头条初始化");

        setLog("appId --> " + appId);

        InitConfig config = new InitConfig(appId, channel);
        config.setUriConfig(0);//设置 URL 适用的区域
        config.setAbEnable(true);//设置是否开启 AB test 模块
        config.setAutoStart(true);//设置是否自动启动
        // Routes SDK log lines to the error log; the throwable is not printed.
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                LogUtils.e(s);
            }
        });
        config.setEnablePlay(true);
        AppLog.init(context, config);

        setLog("头条初始化完成");

        isInit = true;
    }

    private static void setLog(String s) {
        LogUtils.i( "tt --> " + s);
    }

    /**
     * 获取渠道号
     */
    public static String getChannelId(Context context) {
        return HumeSDK.getChannel(context);
    }

    //注册账号
    public static void register() {
        if (!isInit) {
            return;
        }
        GameReportHelper.onEventRegister("platform", true);
        setLog("register!");
    }

    /**
     * 登录
     */
    public static void login(String uid) {
        if (!isInit || TextUtils.isEmpty(uid)) {
            return;
        }

        GameReportHelper.onEventLogin("", true);

        // Ties later events to this user until logout clears it with null.
        AppLog.setUserUniqueID(uid);
        setLog("login : " + uid);
    }

    /**
     * 退出登录
     */
    public static void logout() {
        if (!isInit) {
            return;
        }
        AppLog.setUserUniqueID(null);
        setLog("logout");
    }

    /***
     * 支付
     * @param amount 支付金额，用户在此次 Purchase 事件中支付的总金额（单位：分）
     */
    public static void pay(int amount) {

        // A zero amount is not reported; the amount is passed in fen, with quantity 1 and currency
        // "¥".
        if (!isInit || amount == 0) {
            return;
        }

        GameReportHelper.onEventPurchase(null, null, null, 1,null, "¥", true, amount);

        setLog("pay : " + amount);
    }


    public static void onResume(Activity activity) {
        AppLog.onResume(activity);
    }

    public static void onPause(Activity activity) {
        AppLog.onPause(activity);
    }
}
