/*
 * Shows a non-cancelable welcome-back dialog that names the returning user and runs a three-second
 * countdown on its button. When the countdown ends, the listener is asked to log in through
 * onTapLogin or onXmLogin, chosen by LoginImpl's auto-tap flag. Tapping the button first dismisses
 * the dialog, which stops the timer. It then clears the auto-login flag and asks the listener to
 * switch accounts. A null listener simply skips each callback.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;

import com.brireren.sdk.impl.HistoryAccountImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.utils.LogUtils;

/**
 * 描述：这是自动登录提示对话框<br>
 */
public class AutoLoginDialog extends TipsCommonDialog {

    private CountDownTimer countDownTimer;

    public AutoLoginDialog(Activity activity, String message){
        super(activity,message,"提示");
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvTitle.setVisibility(View.GONE);

        // An auto-tap login replaces the stored first history name with a fixed label.
        String user = HistoryAccountImpl.getInstance().getFirstUserName();
        if (LoginImpl.getInstance().isAutoTap()){
            user = "tap用户";
        }

        // The message argument only reaches the superclass, and the text shown here is rebuilt
        // from the user name.
        message = "\n"+"欢迎回来："+user+"\n";
        tvMsg.setText(message);
        tvMsg.setGravity(Gravity.CENTER);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                LoginImpl.getInstance().setIsAutoLogin(false);

                if (onAutoLoginListener != null){
                    onAutoLoginListener.onChangeLogin();
                }
            }
        });

        setTimer();
    }

    @Override
    public void dismiss() {
        // The timer is cancelled on dismiss, so a dialog closed by its host logs nobody in.
        countDownTimer.cancel();
        super.dismiss();
    }

    private void setTimer(){
        LogUtils.i("设置倒计时");
        if (countDownTimer == null){
            final long TOTAL_TIME = 3000;
            final long CHANGE_TIME = 1000;
            countDownTimer = new CountDownTimer(TOTAL_TIME,CHANGE_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounding before subtracting one makes the label count 2, 1, 0: for example,
                    // 2999 ms left rounds to 3 and shows 2s.
                    long lt = Math.round((millisUntilFinished)/1000D);
                    lt = lt - 1;
                    String strOk = "切换账号("+lt+"s)";
                    tvOk.setText(strOk);
                }

                @Override
                public void onFinish() {
                    login();
                }
            };
        }
        countDownTimer.start();
    }

    private void login(){
        if (LoginImpl.getInstance().isAutoTap()){
            if (onAutoLoginListener != null){
                onAutoLoginListener.onTapLogin();
            }
        }else {
            if (onAutoLoginListener != null){
                onAutoLoginListener.onXmLogin();
            }
        }
    }


    public interface OnAutoLoginListener{
        void onTapLogin();

        void onXmLogin();

        void onChangeLogin();
    }

    private OnAutoLoginListener onAutoLoginListener;

    public void setOnAutoLoginListener(OnAutoLoginListener onAutoLoginListener) {
        this.onAutoLoginListener = onAutoLoginListener;
    }
}
