/*
 * Builds a WeChat PayReq from the order JSON fields and sends it through IWXAPI. The outcome
 * arrives later in WXPayEntryActivity, which reads APP_ID from the static field set here. When
 * sendReq returns false, PayImpl is told at once that the payment failed.
 */
package com.brireren.sdk.other;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brireren.sdk.impl.PayImpl;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

/**
 * 微信支付，结果由 WXPayEntryActivity 回调
 */

public class WeChatPayHelper {

    /**
     * Overwritten on every pay call; a read before the first call sees null.
     */
    public static String APP_ID;

    public static void pay(Activity activity, String orderData) {
        PayReq req = new PayReq();
        req.appId = JsonUtils.getStringValue(orderData, "appid");
        req.partnerId = JsonUtils.getStringValue(orderData, "partnerid");
        req.prepayId = JsonUtils.getStringValue(orderData, "prepayid");
        req.packageValue = JsonUtils.getStringValue(orderData, "package");
        req.nonceStr = JsonUtils.getStringValue(orderData, "noncestr");
        req.timeStamp = JsonUtils.getStringValue(orderData, "timestamp");
        req.sign = JsonUtils.getStringValue(orderData, "sign");

        // WXPayEntryActivity 用同一个 appid 接收结果
        APP_ID = req.appId;

        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        if (!api.sendReq(req)) {
            LogUtils.e("微信支付调起失败：" + APP_ID);
            PayImpl.getInstance().payError("微信支付调起失败，请确认已安装微信");
        }
    }
}
