/*
 * Singleton that decides when to show RealNameDialog. After login it reads need_id_card from the
 * login JSON: it shows the dialog only for 1 and otherwise reports success at once. Before payment
 * it shows the dialog every time. The dialog then calls the listener's onSuccess or onCancel.
 */
package com.brireren.sdk.impl;

import android.app.Activity;

import com.brireren.sdk.ui.dialog.RealNameDialog;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

/**
 * 实名认证（登录时和支付前）
 */
public class RealNameImpl {

    private RealNameImpl() {
    }

    private static class Instance {
        private static RealNameImpl mInstance = new RealNameImpl();
    }

    public static RealNameImpl getInstance() {
        return Instance.mInstance;
    }

    /**
     * 登录后检查：need_id_card 为 1 时弹实名框，否则直接通过
     */
    public void setLoginRealNameCheck(Activity activity, String loginData, RealNameListener listener) {
        // Any value other than 1 skips the dialog and calls onSuccess at once.
        if (JsonUtils.getIntValue(loginData, "need_id_card") == 1) {
            showRealNameDialog(activity, listener);
        } else {
            listener.onSuccess();
        }
    }

    /**
     * 支付前实名（调用方已确认需要实名）
     */
    public void payRealName(Activity activity, String checkData, RealNameListener listener) {
        showRealNameDialog(activity, listener);
    }

    private void showRealNameDialog(Activity activity, RealNameListener listener) {
        LogUtils.i("需要实名认证");
        new RealNameDialog(activity, listener).show();
    }

    public interface RealNameListener {
        void onSuccess();

        void onCancel();
    }
}
