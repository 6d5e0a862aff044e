/*
 * Account-and-password login dialog. It prefills the newest saved account and sends the login
 * through RequestHelper with a loading indicator. On success it saves the account and hands the
 * response to XMLoginActivity's static handler. Back, forget-password and register taps are not
 * handled here but passed as tags 4, 5 and 6 to the caller's OnItemClick. The register link is
 * shown only while InitImpl allows more registrations.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.impl.HistoryAccountImpl;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.ui.XMLoginActivity;
import com.brireren.sdk.utils.ResourceUtil;
import com.brireren.sdk.utils.ToastUtil;

/**
 * 账号密码登录：成功后把登录数据交给 XMLoginActivity；返回、忘记密码、注册通过 OnItemClick 回调 4、5、6
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {
	//布局id
	private static final String LAYOUT_ID = "xm_dialog_login";
	//组件id
	private static final String ID_IMG_BACK = "xm_tv_back";
	private static final String ID_TV_TITLE = "xm_tv_title";
	private static final String ID_EDIT_ACCOUNT = "xm_edit_account";
	private static final String ID_EDIT_PASSWORD = "xm_edit_password";
	private static final String ID_TV_LOGIN = "xm_tv_login";
	private static final String ID_TV_FORGET = "xm_tv_forget_password";
	private static final String ID_TV_REGISTER = "xm_tv_register";
	//回调tag
	public static final int TAG_BACK_CLICK = 4;
	public static final int TAG_FORGET_CLICK = 5;
	public static final int TAG_REGISTER_CLICK = 6;

	private CommonDialog.OnItemClick onItemClick;
	private ImageView imgBack;
	private EditText editAccount, editPassword;
	private TextView tvLogin, tvForget, tvRegister;

	public LoginDialog(Activity context, CommonDialog.OnItemClick onItemClick) {
		super(context);
		this.onItemClick = onItemClick;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));

		imgBack = getViewByName(ID_IMG_BACK);
		TextView tvTitle = getViewByName(ID_TV_TITLE);
		tvTitle.setText("账号登录");
		editAccount = getViewByName(ID_EDIT_ACCOUNT);
		editPassword = getViewByName(ID_EDIT_PASSWORD);
		tvLogin = getViewByName(ID_TV_LOGIN);
		tvForget = getViewByName(ID_TV_FORGET);
		tvRegister = getViewByName(ID_TV_REGISTER);

		imgBack.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		tvForget.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		// Runs only after the views are bound; called any earlier, it would hit null EditTexts.
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 每次显示时按初始化配置决定是否还能注册
		tvRegister.setVisibility(InitImpl.getInstance().canRegisterMore() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 填入最近登录的账号
	 */
	public void initData() {
		editAccount.setText(HistoryAccountImpl.getInstance().getFirstUserName());
		editPassword.setText(HistoryAccountImpl.getInstance().getFirstPassword());
	}

	@Override
	public void onClick(View v) {
		if (v == imgBack) {
			setClickCallback(TAG_BACK_CLICK);
		} else if (v == tvForget) {
			setClickCallback(TAG_FORGET_CLICK);
		} else if (v == tvRegister) {
			setClickCallback(TAG_REGISTER_CLICK);
		} else if (v == tvLogin) {
			login();
		}
	}

	private void login() {
		// Only the account is trimmed; the password is sent and saved exactly as typed, spaces
		// included.
		final String name = editAccount.getText().toString().trim();
		final String pwd = editPassword.getText().toString();
		// Fields are not checked locally: whatever was entered is sent, and the server's error
		// message appears as a toast.
		RequestHelper.login(context, name, pwd, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				showLoading("正在登录");
			}

			@Override
			public void onHttpEnd() {
				super.onHttpEnd();
				dismissLoading();
			}

			@Override
			public void onHttpSuccess(String data) {
				// The account is saved before the hand-off, so it becomes the first history entry
				// and prefills the next dialog.
				HistoryAccountImpl.getInstance().addNewAccount(name, pwd);
				postLoginSuccess(data);
			}

			@Override
			public void onHttpError(String msg) {
				ToastUtil.showShort(msg);
			}
		});
	}

	/**
	 * 把登录数据交给登录页（注册成功也走这里）
	 */
	static void postLoginSuccess(String data) {
		Handler handler = XMLoginActivity.loginHandler;
		// Without a handler on the login page the data is silently dropped and no success is
		// reported.
		if (handler != null) {
			// The raw response string travels as the message's obj under LOGIN_SUCCESS.
			handler.sendMessage(handler.obtainMessage(XMLoginActivity.LOGIN_SUCCESS, data));
		}
	}

	private void setClickCallback(int tag) {
		// With a null listener these taps do nothing.
		if (onItemClick != null) {
			onItemClick.onItemClick(this, tag);
		}
	}
}
