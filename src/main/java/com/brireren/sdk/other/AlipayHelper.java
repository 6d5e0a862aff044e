/*
 * Runs Alipay's PayTask on the shared pool thread, then maps the result's resultStatus to
 * PayCallBack on the activity's UI thread. 9000 means success, 6001 means cancellation, and any
 * other status is an error carrying the memo text.
 */
package com.brireren.sdk.other;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.thread.ThreadPoolProxyFactory;
import com.brireren.sdk.utils.LogUtils;

import java.util.Map;

/**
 * 支付宝支付
 */

public class AlipayHelper {

    public static void pay(final Activity activity, final String orderInfo, final PayCallBack payCallBack) {
        // PayTask 会阻塞，必须在子线程调用
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // The true flag lets PayTask show its own loading UI; the call returns only once
                // the payment flow has ended.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                LogUtils.i("支付宝结果：" + result);

                // 结果回到主线程
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = result.get("resultStatus");
                        if ("9000".equals(resultStatus)) {
                            payCallBack.onSuccess();
                        } else if ("6001".equals(resultStatus)) {
                            payCallBack.onError("支付取消");
                        } else {
                            // memo may be absent from the map, in which case onError receives
                            // null.
                            payCallBack.onError(result.get("memo"));
                        }
                    }
                });
            }
        });
    }
}
