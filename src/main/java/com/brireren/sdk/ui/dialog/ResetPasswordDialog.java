/*
 * Runs a password-recovery form: the user enters a phone number, requests a verification code,
 * then submits the code with a new password. Both actions call RequestHelper with an HttpCallback
 * whose start and end hooks show and hide the loading indicator. A successful code request starts
 * a 60-second countdown that locks the send button. A successful reset opens SaveAccountDialog
 * with the returned credentials and closes this dialog. Outcomes reach the caller through
 * CommonDialog.OnItemClick with this class's own tags, and the dismiss override stops the
 * countdown.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.ResourceUtil;
import com.brireren.sdk.utils.ToastUtil;

public class ResetPasswordDialog extends BaseDialog implements View.OnClickListener {
	//布局Id
	private static final String LAYOUT_ID = "xm_dialog_forget_password";
	//组件id
	private static final String ID_IMG_BACK = "xm_tv_back";
	private static final String ID_TV_TITLE = "xm_tv_title";
	private static final String ID_EDIT_PHONE = "xm_edit_phone";
	private static final String ID_EDIT_CODE = "xm_edit_code";
	private static final String ID_TV_SEND_CODE = "xm_tv_send_code";
	private static final String ID_EDIT_PASSWORD = "xm_edit_password";
	private static final String ID_TV_RESET = "xm_tv_reset";
	//背景id
	private static final String BG_CAN_CLICK = "xm_shape_corners_origin";
	private static final String BG_UN_CLICK = "xm_shape_corners_gray";

	//回调tag
	public static final int TAG_BACK_CLICK = 4;
	public static final int TAG_RESET_PASSWORD_SUCCESS = 5;

	//回调接口
	private CommonDialog.OnItemClick onItemClick;
	private CountDownTimer countDownTimer;

	private ImageView imgBack;
	private TextView tvTitle;
	private EditText editPhone;
	private EditText editCode;
	private EditText editPassword;
	private TextView tvSendCode;
	private TextView tvReset;

	public ResetPasswordDialog(Activity context, CommonDialog.OnItemClick onItemClick) {
		super(context);
		this.onItemClick = onItemClick;
		setTitle(null);
		// Back and outside touches are ignored. The back image only reports TAG_BACK_CLICK and
		// leaves dismissing to the listener.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));

		initView();
		initData();
	}

	/**
	 * 初始化组件
	 */
	private void initView(){
		imgBack = getViewByName(ID_IMG_BACK);
		tvTitle = getViewByName(ID_TV_TITLE);
		editPhone = getViewByName(ID_EDIT_PHONE);
		editCode = getViewByName(ID_EDIT_CODE);
		editPassword = getViewByName(ID_EDIT_PASSWORD);
		tvSendCode = getViewByName(ID_TV_SEND_CODE);
		tvReset = getViewByName(ID_TV_RESET);

		editPassword.setHint("请输入新密码");
		imgBack.setOnClickListener(this);
		tvSendCode.setOnClickListener(this);
		tvReset.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		tvTitle.setText("忘记密码");
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v == imgBack){
			setClickCallback(TAG_BACK_CLICK);
		}else if (v == tvSendCode){
			getCode();
		}else if (v == tvReset){
			resetPassword();
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// The phone text is sent exactly as typed, with no check here. Any failure reaches the
		// user only as the toast in onHttpError.
		String phone = editPhone.getText().toString();
		RequestHelper.getResetPasswordCode(context, phone, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				showLoading("获取验证码...");
			}

			@Override
			public void onHttpEnd() {
				super.onHttpEnd();
				dismissLoading();
			}

			@Override
			public void onHttpSuccess(String data) {
				ToastUtil.showShort("验证码发送成功，请注意查收！");
				// The countdown starts only on success, so a failed request leaves the send button
				// usable.
				setTimer();
			}

			@Override
			public void onHttpError(String msg) {
				ToastUtil.showShort(msg);
			}
		});
	}

	/**
	 * 重置密码
	 */
	private void resetPassword(){
		String phone = editPhone.getText().toString();
		String code = editCode.getText().toString();
		String password = editPassword.getText().toString();
		RequestHelper.resetPassword(context, phone, code, password, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				showLoading("正在找回");
			}

			@Override
			public void onHttpEnd() {
				super.onHttpEnd();
				dismissLoading();
			}

			@Override
			public void onHttpSuccess(String data) {
				resetSuccess(data);
			}

			@Override
			public void onHttpError(String msg) {
				ToastUtil.showShort(msg);
			}
		});
	}

	private void resetSuccess(String data) {
		// The success payload is read for user_name and password, which are passed on to
		// SaveAccountDialog.
		String username = JsonUtils.getStringValue(data, "user_name");
		String password = JsonUtils.getStringValue(data, "password");
		// Confirming the save dialog closes it and then reports TAG_RESET_PASSWORD_SUCCESS. By
		// then this dialog has already been dismissed below, so the listener receives a closed
		// dialog.
		new SaveAccountDialog(context, "密码已重置", username, password, new CommonDialog.OnItemClick() {
			@Override
			public void onItemClick(Dialog dialog, int tag) {
				dialog.dismiss();
				setClickCallback(TAG_RESET_PASSWORD_SUCCESS);
			}
		}).show();
		// Also cancels any running countdown through the overridden dismiss.
		dismiss();
	}

	/**
	 * 设置按钮点击事件
	 * @param tag 回调tag
	 */
	private void setClickCallback(int tag) {
		if (onItemClick != null){
			onItemClick.onItemClick(this, tag);
		}
	}

	/**
	 * 释放倒计时按钮
	 */
	@Override
	public void dismiss() {
		// Cancelling stops ticks from updating views after the dialog closes. Clearing the field
		// lets a later setTimer build a new timer.
		if (countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.dismiss();
	}

	/**
	 * 设置倒计时
	 */
	private void setTimer(){
		//倒计时1分钟
		long TOTAL_TIME = 60 * 1000;
		//每次减少的时间
		long CHANGE_TIME = 1000;
		// The timer is created once and reused; the cancel-then-start below restarts it from the
		// full 60 seconds.
		if (countDownTimer == null){
			countDownTimer = new CountDownTimer(TOTAL_TIME, CHANGE_TIME) {
				//每次倒计时调用的方法
				@Override
				public void onTick(long millisUntilFinished) {
					//millisUntilFinished毫秒
					long time = Math.round(millisUntilFinished / 1000d) - 1;
					// The seconds shown are the remaining milliseconds rounded, minus one. The
					// first tick at about 60000 ms shows 59s, and one at 30400 ms shows 29s.
					tvSendCode.setText("重新发送(" + time + "s)");
					// Kept disabled during the countdown so repeated taps cannot send new code
					// requests.
					tvSendCode.setEnabled(false);
					tvSendCode.setBackgroundResource(ResourceUtil.getResDraw(BG_UN_CLICK));
				}
				//结束倒计时时调用的方法
				@Override
				public void onFinish() {
					// Restores the label, clickability and active background once the 60 seconds
					// end.
					tvSendCode.setText("获取验证码");
					tvSendCode.setEnabled(true);
					tvSendCode.setBackgroundResource(ResourceUtil.getResDraw(BG_CAN_CLICK));
				}
			};
		}
		//先取消再重新开始倒计时
		countDownTimer.cancel();
		countDownTimer.start();
	}
}
