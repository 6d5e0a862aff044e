/*
 * Lazily built singleton that shows the exit confirmation dialog and turns its button taps into
 * ExitCallBack calls. The left button dismisses the dialog and reports onSdkExit; the right button
 * only dismisses it.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.app.Dialog;

import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.ui.dialog.CommonDialog;
import com.brireren.sdk.utils.LogUtils;

/**
 * 退出游戏
 */
public class ExitImpl {

    private ExitImpl() {
    }

    private static class Instance {
        private static ExitImpl mInstance = new ExitImpl();
    }

    public static ExitImpl getInstance() {
        return Instance.mInstance;
    }

    /**
     * 退出确认框：左边退出游戏，右边继续游戏，返回键关闭（CommonDialog 自己显示）
     */
    public void exit(Activity activity, final ExitCallBack exitCallBack) {
        LogUtils.i("退出游戏");
        CommonDialog.getExitDialog(activity, new CommonDialog.OnItemClick() {
            @Override
            public void onItemClick(Dialog dialog, int tag) {
                // Any other tag is ignored and leaves the dialog open. This method calls only
                // onSdkExit on the callback.
                if (tag == CommonDialog.TAG_LEFT_CLICK) {
                    dialog.dismiss();
                    exitCallBack.onSdkExit();
                } else if (tag == CommonDialog.TAG_RIGHT_CLICK) {
                    dialog.dismiss();
                }
            }
        });
    }
}
