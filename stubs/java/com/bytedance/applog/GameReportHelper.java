// 替身：巨量引擎 AppLog SDK 的游戏事件上报 GameReportHelper
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.event("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.event("login method=" + method + " success=" + isSuccess);
    }

    /**
     * This only writes a log line here; the real helper reports the purchase event.
     */
    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.event("purchase type=" + contentType + " name=" + contentName + " id=" + contentId
                + " num=" + contentNumber + " channel=" + paymentChannel + " currency=" + currency
                + " success=" + isSuccess + " amount=" + currencyAmount);
    }
}
