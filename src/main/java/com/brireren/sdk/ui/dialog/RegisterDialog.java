/*
 * Builds the account registration form from named layout resources and wires its two buttons. The
 * back image only reports TAG_BACK_CLICK to the caller's OnItemClick. The register button sends
 * the trimmed name and the raw password through RequestHelper.register, showing a loading view
 * between the request's start and end. On success the pair is added to the account history before
 * the response data goes to LoginDialog.postLoginSuccess. On failure the server message is shown
 * as a toast.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.impl.HistoryAccountImpl;
import com.brireren.sdk.utils.ResourceUtil;
import com.brireren.sdk.utils.ToastUtil;

/**
 * 账号注册：成功后记入历史账号并按登录成功交给 XMLoginActivity；返回通过 OnItemClick 回调 4
 */
public class RegisterDialog extends BaseDialog implements View.OnClickListener {
	//布局id
	private static final String LAYOUT_ID = "xm_dialog_register";
	//组件id
	private static final String ID_IMG_BACK = "xm_tv_back";
	private static final String ID_TV_TITLE = "xm_tv_title";
	private static final String ID_EDIT_ACCOUNT = "xm_edit_account";
	private static final String ID_EDIT_PASSWORD = "xm_edit_password";
	private static final String ID_TV_REGISTER = "xm_tv_register";
	//回调tag
	public static final int TAG_BACK_CLICK = 4;

	/**
	 * Receives TAG_BACK_CLICK from the back image; when null, pressing back does nothing.
	 */
	private CommonDialog.OnItemClick onItemClick;
	private ImageView imgBack;
	private EditText editAccount, editPassword;
	private TextView tvRegister;

	public RegisterDialog(Activity context, CommonDialog.OnItemClick onItemClick) {
		super(context);
		this.onItemClick = onItemClick;
		// With both disabled, neither the back key nor a touch outside closes the dialog, so
		// leaving goes through the back image and onItemClick.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));

		imgBack = getViewByName(ID_IMG_BACK);
		TextView tvTitle = getViewByName(ID_TV_TITLE);
		tvTitle.setText("账号注册");
		editAccount = getViewByName(ID_EDIT_ACCOUNT);
		editPassword = getViewByName(ID_EDIT_PASSWORD);
		tvRegister = getViewByName(ID_TV_REGISTER);

		imgBack.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compared by identity with the two views wired in the constructor; clicks from any other
		// view are ignored.
		if (v == imgBack) {
			if (onItemClick != null) {
				onItemClick.onItemClick(this, TAG_BACK_CLICK);
			}
		} else if (v == tvRegister) {
			register();
		}
	}

	private void register() {
		// The name is trimmed but the password is not: "  abc " is sent as "abc", while spaces in
		// a password stay part of it.
		final String name = editAccount.getText().toString().trim();
		final String pwd = editPassword.getText().toString();
		RequestHelper.register(context, name, pwd, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				// The loading view opens here and closes in onHttpEnd; each override calls super
				// first.
				showLoading("正在注册");
			}

			@Override
			public void onHttpEnd() {
				super.onHttpEnd();
				dismissLoading();
			}

			@Override
			public void onHttpSuccess(String data) {
				// The pair is saved before the data is handed on. name and pwd are the values read
				// at click time, not the fields' current text.
				HistoryAccountImpl.getInstance().addNewAccount(name, pwd);
				LoginDialog.postLoginSuccess(data);
			}

			@Override
			public void onHttpError(String msg) {
				ToastUtil.showShort(msg);
			}
		});
	}
}
