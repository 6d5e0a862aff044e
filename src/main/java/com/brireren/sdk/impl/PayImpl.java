/*
 * Runs a single payment as a chain of asynchronous steps on one shared singleton. pay() stores the
 * activity, order info and callback. tapPayCheck() then applies the TapTap spending limit when a
 * Tap login is active, and payCheck() asks the server whether real-name verification is needed.
 * getPayList() puts the allowed pay ways into a PayDialog, and the chosen way is ordered through a
 * WebView url (WeChat) or the Alipay helper. Every step reads the fields set by pay(), so a second
 * pay() before the first ends replaces them for both. A failure at any step ends in payError(),
 * which shows a toast and reports to the caller's callback.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.tapsdk.antiaddiction.entities.response.CheckPayResult;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.antiaddictionui.Callback;
import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.other.AlipayHelper;
import com.brireren.sdk.other.TapHelper;
import com.brireren.sdk.other.WeChatPayHelper;
import com.brireren.sdk.ui.dialog.LoadingDialog;
import com.brireren.sdk.ui.dialog.PayDialog;
import com.brireren.sdk.utils.EventCountUtils;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.ToastUtil;
import com.brireren.sdk.utils.WebViewUtil;

import java.util.List;

/**
 * 支付流程实现类（下单，支付）
 */

public class PayImpl {

    /**
     * Order data from the latest pay(); its amount feeds the Tap limit check and the payment
     * reporting.
     */
    private PayInfo payInfo;

    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WECHAT = "wechat";

    /**
     * Way for the current order. pay() presets it to WeChat, and the dialog click replaces it with
     * the picked way before any order request reads it.
     */
    private String payType = PAY_TYPE_ALIPAY;

    private PayDialog payDialog;

    /**
     * Host for every dialog and request in the chain, taken from the latest pay().
     */
    private Activity activity;

    /**
     * Caller's listener; paySuccess and payError forward to it only when it is set.
     */
    private PayCallBack payCallBack;

    /**
     * Shared by every step's onHttpStart/onHttpEnd, so one dialog is shown and hidden per request
     * and only its message changes.
     */
    private LoadingDialog dialogLoading;

    private PayImpl() {

    }

    /**
     * Holder class: the JVM builds the instance when getInstance() first touches it, giving lazy,
     * thread-safe creation without locks.
     */
    private static class Instance {
        private static PayImpl mInstance = new PayImpl();
    }

    public static PayImpl getInstance() {
        return Instance.mInstance;
    }

    /**
     * Needs a prior pay() call, since activity is null until then. The dialog is reused while pay()
     * is called from the same activity, and built again for a new one. It is not shown on a
     * finishing activity.
     */
    public void showLoading(String str) {
        if (dialogLoading == null) {
            dialogLoading = new LoadingDialog(activity);
        }
        if (!TextUtils.isEmpty(str)) {
            dialogLoading.setLoadingMsg(str);
        }
        if (!activity.isFinishing()) {
            dialogLoading.show();
        }
    }

    public void dismissLoading() {
        // Does nothing when no dialog has been built yet.
        if (dialogLoading != null) dialogLoading.dismiss();
    }

    /************************************ Pay ********************************************/

    /**
     * 支付
     */
    public void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack) {

        LogUtils.i("支付.");
        LogUtils.i(payInfo.toString());

        this.payCallBack = payCallBack;
        // Drops a loading dialog tied to an earlier activity, so showLoading builds a new one for
        // this host.
        if (this.activity != activity) dialogLoading = null;
        this.activity = activity;
        this.payInfo = payInfo;
        payType = PAY_TYPE_WECHAT;

        tapPayCheck();
    }

    /**
     * taptap 支付
     */
    private void tapPayCheck() {
        // Without a Tap login the spending-limit check is skipped and the flow goes straight to
        // the server status check.
        if(!TapHelper.isTapLogin){
            payCheck();
            return;
        }
        // The Tap kit decides whether this amount may be spent; a refusal carries a description
        // that payError shows to the user.
        AntiAddictionUIKit.checkPayLimit(activity, payInfo.getAmount(), new Callback<CheckPayResult>() {
            @Override
            public void onSuccess(CheckPayResult ret) {
                if (!ret.status) {
                    // 无法支付
                    // 可以调用接口返回的提示文案字段来自定义提示文案
                    // 可以调用 ret.description 来获取提示文案
                    payError(ret.description);
                    return;
                }
                payCheck();
            }

            @Override
            public void onError(Throwable error) {
                payError(error.getMessage());
            }
        });
    }

    private void payCheck() {

        RequestHelper.checkPayStatus(activity, payInfo, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("校验支付状态");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                /**
                 * 是否需要进行实名认证
                 * 0 不需要   1 需要
                 */
                int needIdCard = JsonUtils.getIntValue(data, "need_id_card");
                // When real-name verification is required, the verification UI runs first. On
                // success payCheck is called again, so the server checks the status again before
                // pay ways are fetched. Cancelling the verification ends the payment.
                if (needIdCard == 1) {//需要实名认证
                    RealNameImpl.getInstance()
                            .payRealName(activity, data, new RealNameImpl.RealNameListener() {
                                @Override
                                public void onSuccess() {
                                    payCheck();
                                }

                                @Override
                                public void onCancel() {
                                    payError("未实名，无法支付");
                                }
                            });
                } else {//不需要实名认证，直接获取支付方式
                    getPayList();
                }
            }

            @Override
            public void onHttpError(String msg) {
                payError(msg);
            }
        });
    }

    /**
     * 获取可用的支付方式
     */
    private void getPayList() {

        RequestHelper.getPayList(activity, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("获取支付方式");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                List<String> list = JsonUtils.getJSONArrayToStringList(data);
                // A null or empty list means no way can be offered, so the flow stops instead of
                // showing an empty dialog.
                if (list == null || list.size() == 0) {
                    payError("后台支付配置有误");
                    return;
                }
                payDialog = new PayDialog(activity, list, new PayDialog.onPayWayClick() {
                    @Override
                    public void onPayClick(String payWay) {
                        // The picked way is stored before the request, because getOrder and
                        // getOrderSuccess both read payType.
                        payType = payWay;
                        // WeChat goes through a server order whose reply carries a url to open in
                        // a WebView; every other way goes through getOrder.
                        if (payType.equals(PAY_TYPE_WECHAT)) {
                            getWxOrder();
                        } else {
                            getOrder();//获取订单号
                        }

                    }

                    @Override
                    public void onCancel() {
                        // Closing the dialog without choosing counts as a failed payment.
                        payError("支付取消");
                    }
                });
                payDialog.show();
            }

            @Override
            public void onHttpError(String msg) {
                payError(msg);
            }
        });
    }

    /**
     * 微信下单
     */
    private void getWxOrder() {

        LogUtils.i("微信下单：" + payType);

        RequestHelper.getWxOrder(activity, payType, payInfo, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("正在下单");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {

                if (TextUtils.isEmpty(data)) {
                    payError("服务器下单出错：" + data);
                } else {
                    // The reply's url field is loaded in a WebView on this activity; no success
                    // callback is wired at this point.
                    String url = JsonUtils.getStringValue(data, "url");
                    WebViewUtil.load(url, activity);
                }
            }

            @Override
            public void onHttpError(String msg) {
                payError(msg);
            }
        });
    }

    /**
     * 下单
     */
    private void getOrder() {

        LogUtils.i("下单：" + payType);

        RequestHelper.getOrder(activity, payType, payInfo, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                showLoading("正在下单");
            }

            @Override
            public void onHttpEnd() {
                super.onHttpEnd();
                dismissLoading();
            }

            @Override
            public void onHttpSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    payError("服务器下单出错：" + data);
                } else {
                    getOrderSuccess(data);
                }
            }

            @Override
            public void onHttpError(String msg) {
                payError(msg);
            }
        });
    }

    /**
     * 下单成功
     */
    private void getOrderSuccess(String data) {

        // Alipay needs the orderInfo string from the reply and reports back through its own
        // callback, mapped onto paySuccess or payError. A WeChat reply is passed whole to
        // WeChatPayHelper. Any other type does nothing here.
        if (payType.equals(PAY_TYPE_ALIPAY)) {

            String orderInfo = JsonUtils.getStringValue(data, "orderInfo");

            AlipayHelper.pay(activity, orderInfo, new PayCallBack() {
                @Override
                public void onSuccess() {
                    paySuccess();
                }

                @Override
                public void onError(String msg) {
                    payError(msg);
                }
            });
        } else if (payType.equals(PAY_TYPE_WECHAT)) {
            WeChatPayHelper.pay(activity, data);
        }
    }

    /**
     * 支付成功
     */
    public void paySuccess() {
        LogUtils.i("支付成功");
        // Reports the payment to analytics and, when a Tap login is active, to the Tap payment
        // record before notifying the caller.
        EventCountUtils.pay(payInfo); //通用
        TapHelper.countPay(activity, payInfo.getAmount());
        if (payCallBack != null) {
            payCallBack.onSuccess();
        }
    }

    /**
     * 支付失败
     */
    public void payError(String msg) {
        LogUtils.i("支付失败：" + msg);
        // The message is shown as a toast as well as passed on, so the user sees the failure
        // whatever the callback does.
        ToastUtil.showShort(msg);
        if (payCallBack != null) {
            payCallBack.onError(msg);
        }
    }
}
