/*
 * Runs the SDK login flow as a screen of stacked dialogs and ends by finishing itself and
 * reporting the result to LoginImpl. On creation it offers auto-login when quick-register
 * credentials are stored, and otherwise shows the login choice. From there the user moves between
 * the choice, account login, register and reset dialogs, and each of these is built once and kept
 * in a field. TapTap login passes an anti-addiction check and then a server login, while account
 * login calls the server directly. Every successful path meets in loginSuccess, which may first
 * require phone binding, and most failures end in loginError.
 */
package com.brireren.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.impl.HistoryAccountImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.other.TapHelper;
import com.brireren.sdk.ui.dialog.AutoLoginDialog;
import com.brireren.sdk.ui.dialog.BindingDialog;
import com.brireren.sdk.ui.dialog.CommonDialog;
import com.brireren.sdk.ui.dialog.LoginDialog;
import com.brireren.sdk.ui.dialog.RegisterDialog;
import com.brireren.sdk.ui.dialog.ResetPasswordDialog;
import com.brireren.sdk.ui.dialog.SaveAccountDialog;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.SpUtil;
import com.brireren.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class XMLoginActivity extends BaseActivity {
	/**
	 * Dialogs are created lazily on first use and reused afterwards, so navigating back shows the
	 * same instance again.
	 */
	private LoginDialog dialogAccountLogin;
	private CommonDialog dialogLogin;
	private RegisterDialog dialogRegister;
	private BindingDialog bindingDialog;
	private ResetPasswordDialog resetPasswordDialog;

	private Activity activity;

	/** 是否显示登录相关的加载框和弹窗 */
	private boolean isShowLogin = true;

	/**
	 * This is static so code outside the activity can post LOGIN_SUCCESS or LOGIN_FAIL messages to
	 * it; it is replaced on every onCreate and cleared after a handled success that carries data.
	 */
	public static XMLoginHandler loginHandler;
	public static final int LOGIN_SUCCESS = 666;
	public static final int LOGIN_FAIL = 444;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// It is created here on the main thread, so its messages are handled on the main looper
		// and may touch the dialogs.
		loginHandler = new XMLoginHandler();

		showQuickLoginDialog();
	}

	/** 进行 tap 登录 */
	private void tapLogin() {
		// The choice dialog is closed as soon as TapTap login succeeds, then the anti-addiction
		// check runs, keyed by the current profile's unionid; only that check's callback decides
		// whether the server login goes ahead.
		TapHelper.login(activity, new TapLoginHelper.TapLoginResultCallback() {
			@Override
			public void onLoginSuccess(AccessToken accessToken) {
				LogUtils.i("tap 登录成功");
				if (dialogLogin != null) {
					dialogLogin.setMiss();
				}
				TapHelper.identifier(activity, TapLoginHelper.getCurrentProfile().getUnionid(), new AntiAddictionUICallback() {
					@Override
					public void onCallback(int code, Map<String, Object> map) {
						LogUtils.i("认证：" + code);
						// Code 500 continues to the server login; 1030, 1095 and 9002 end the
						// login with a message; 1000 logs out through LoginImpl without finishing
						// this activity; any other code does nothing here.
						if (code == 500) {
							tapSuccess(accessToken);
						} else if (code == 1030
								|| code == 1095) {
							loginError("未成年玩家当前无法进行游戏");
						} else if (code == 1000) {
							// 登出
							LoginImpl.getInstance().logoutSuccess();
						} else if (code == 9002) {
							loginError("未实名无法进入游戏");
						}
					}
				});
			}

			@Override
			public void onLoginCancel() {
				loginError("cancel");
			}

			@Override
			public void onLoginError(AccountGlobalError accountGlobalError) {
				loginError(accountGlobalError.getMessage());
			}
		});
	}

	/**
	 * Exchanges the TapTap token and MAC key for an SDK login on the server. isTapLogin is set
	 * before loginSuccess runs, so code reached from there sees the TapTap flag, and
	 * TapHelper.inGame runs after it.
	 */
	private void tapSuccess(AccessToken accessToken) {
		Map<String, Object> params = new HashMap<>();
		params.put("sdk_token", accessToken.access_token);
		params.put("sdk_mac_key", accessToken.mac_key);

		RequestHelper.loginWithParams(activity, params, new HttpCallback() {
			@Override
			public void onHttpSuccess(String data) {
				TapHelper.isTapLogin = true;

				loginSuccess(data);

				TapHelper.inGame();
			}

			@Override
			public void onHttpError(String msg) {
				loginError(msg);
			}
		});
	}

	/** 快速注册登录 */
	private void showQuickLoginDialog() {
		// These keys are written by quickRegisterSuccess, so auto-login is offered only after a
		// quick registration has stored both values; an empty name or password falls through to
		// the choice dialog.
		String username = (String) SpUtil.get("quick_name", "");
		String password = (String) SpUtil.get("quick_word", "");
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			// 自动登录
			final AutoLoginDialog autoLoginDialog = new AutoLoginDialog(activity, "");
			autoLoginDialog.setOnAutoLoginListener(new AutoLoginDialog.OnAutoLoginListener() {
				@Override
				public void onTapLogin() {
					autoLoginDialog.dismiss();
					tapLogin();
				}

				@Override
				public void onXmLogin() {
					autoLoginDialog.dismiss();
					xmLogin(username, password);
				}

				@Override
				public void onChangeLogin() {
					showLoginChoiceDialog();
				}
			});
			autoLoginDialog.show();
		} else {
			showLoginChoiceDialog();
		}
	}

	/** 登录方式选择 */
	private void showLoginChoiceDialog() {
		// 快速注册账号，显示快速注册的弹窗
		if (dialogLogin == null) {
			// The dialog is built once and reused. Back cancels the whole login, the left item
			// starts TapTap login, and the right one switches to account login.
			dialogLogin = new CommonDialog(activity, CommonDialog.TYPE_LOGIN, new CommonDialog.OnItemClick() {
				@Override
				public void onItemClick(Dialog v, int tag) {
					if (tag == CommonDialog.TAG_BACK_CLICK) {
						v.dismiss();
						loginError("取消登录");
					}
					// tap 登录
					else if (tag == CommonDialog.TAG_LEFT_CLICK) {
						tapLogin();
					}
					// 弹出账号登录框
					else if (tag == CommonDialog.TAG_RIGHT_CLICK) {
						v.dismiss();
						showAccountLoginDialog();
					}
				}
			});
		} else {
			dialogLogin.show();
		}
	}

	/** 账号密码登录 */
	private void showAccountLoginDialog() {
		if (dialogAccountLogin == null) {
			dialogAccountLogin = new LoginDialog(activity, new CommonDialog.OnItemClick() {
				@Override
				public void onItemClick(Dialog v, int tag) {
					v.dismiss();

					// 退回快速注册登录
					if (tag == LoginDialog.TAG_BACK_CLICK) {
						// Back returns to the quick dialog. That call may also auto-login if
						// credentials were saved in the meantime.
						showQuickLoginDialog();
					}
					// 显示注册dialog
					else if (tag == LoginDialog.TAG_REGISTER_CLICK) {
						showRegisterDialog();
					} else if (tag == LoginDialog.TAG_FORGET_CLICK) {
						showResetPasswordDialog();
					}
				}
			});
		}
		// Shown on every call, whether it was just built or is reused.
		dialogAccountLogin.show();
	}

	/** 账号注册 */
	private void showRegisterDialog() {
		if (dialogRegister == null) {
			dialogRegister = new RegisterDialog(activity, new CommonDialog.OnItemClick() {
				@Override
				public void onItemClick(Dialog v, int tag) {
					v.dismiss();
					if (tag == RegisterDialog.TAG_BACK_CLICK) {
						showAccountLoginDialog();
					}
				}
			});
		}
		dialogRegister.show();
	}

	/** 密码找回 */
	private void showResetPasswordDialog() {
		if (resetPasswordDialog == null) {
			resetPasswordDialog = new ResetPasswordDialog(activity, new CommonDialog.OnItemClick() {
				@Override
				public void onItemClick(Dialog v, int tag) {
					v.dismiss();
					showAccountLoginDialog();
					if (tag == ResetPasswordDialog.TAG_RESET_PASSWORD_SUCCESS) {
						// The password reset succeeded, so the login form is refreshed
						// after it is shown again.
						dialogAccountLogin.initData();
					}
				}
			});
		}
		resetPasswordDialog.show();
	}

	/**
	 * 快速注册
	 */
	private void xmQuickRegister() {
		// The loading indicator follows isShowLogin, and the whole server reply goes to
		// quickRegisterSuccess, which reads the generated credentials from it.
		RequestHelper.quickRegister(activity, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				if (isShowLogin) showLoading("正在登录");
			}

			@Override
			public void onHttpEnd() {
				super.onHttpEnd();
				dismissLoading();
			}

			@Override
			public void onHttpSuccess(String data) {
				quickRegisterSuccess(data);
			}

			@Override
			public void onHttpError(String msg) {
				loginError(msg);
			}
		});
	}

	/**
	 * 登录
	 *
	 * @param username 用户名
	 * @param password 密码
	 */
	private void xmLogin(final String username, final String password) {
		// The credentials are added to the account history only after the server accepts them, so
		// failed attempts are not recorded.
		RequestHelper.login(activity, username, password, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				if (isShowLogin) showLoading("正在登录");
			}

			@Override
			public void onHttpEnd() {
				super.onHttpEnd();
				dismissLoading();
			}

			@Override
			public void onHttpSuccess(String data) {
				HistoryAccountImpl.getInstance().addNewAccount(username, password);
				loginSuccess(data);
			}

			@Override
			public void onHttpError(String msg) {
				// Unlike the other paths, an error here does not end the login. The activity stays
				// open on the login choice, so the user can retry.
				ToastUtil.showShort(msg);
				showLoginChoiceDialog();
			}
		});
	}

	//---------------------- 登录结果 ------------------------

	private void quickRegisterSuccess(final String data) {
		// 第一次快速注册，保存账号密码
		if (dialogLogin != null) {
			dialogLogin.dismiss();
		}
		// The generated name and password are stored under the keys that showQuickLoginDialog
		// reads, so the next launch offers auto-login with them.
		String username = JsonUtils.getStringValue(data, "user_name");
		SpUtil.put("quick_name", username);
		String password = JsonUtils.getStringValue(data, "password");
		SpUtil.put("quick_word", password);

		// With dialogs enabled the user first sees the new credentials, and whichever item they
		// press completes the login with the original reply.
		if (isShowLogin) {
			SaveAccountDialog dialogSaveAccount = new SaveAccountDialog(activity, username, password, new CommonDialog.OnItemClick() {
				@Override
				public void onItemClick(Dialog v, int tag) {
					loginSuccess(data);
					v.dismiss();
				}
			});
			dialogSaveAccount.show();
		} else {
			loginSuccess(data);
		}
	}

	/**
	 * 登录成功了
	 */
	private void loginSuccess(final String data) {
		// The navigation dialogs are closed before deciding. A show_phone of exactly "1" asks for
		// phone binding: the binding dialog is built once in bind mode, and any of its callbacks,
		// back included, completes the login and finishes. Otherwise the login is reported and the
		// activity finishes at once.
		dismissAllDialog();
		final String showPhone = JsonUtils.getStringValue(data, "show_phone");
		// 服务端要求绑定手机时，弹出绑定弹窗
		if (!TextUtils.isEmpty(showPhone) && "1".equals(showPhone) && isShowLogin) {
			if (bindingDialog == null) {
				bindingDialog = new BindingDialog(activity, new CommonDialog.OnItemClick() {
					@Override
					public void onItemClick(Dialog v, int tag) {
						v.dismiss();
						LoginImpl.getInstance().loginSuccess(data);
						finish();
					}
				});
			}
			// This keeps the same dialog from being shown twice if loginSuccess runs again, for
			// example from the handler.
			if (!bindingDialog.isShowing()) {
				bindingDialog.show();
			}
		} else {
			LoginImpl.getInstance().loginSuccess(data);
			finish();
		}
	}

	private void loginError(String msg) {
		// The activity finishes first and the message is then reported to LoginImpl; callers pass
		// a fixed text, "cancel", or a server or TapTap message.
		finish();
		LoginImpl.getInstance().loginError(msg);
	}

	/**
	 * 隐藏所有dialog
	 */
	private void dismissAllDialog() {
		if (dialogLogin != null && dialogLogin.isShowing()) {
			dialogLogin.dismiss();
		}
		if (dialogRegister != null && dialogRegister.isShowing()) {
			dialogRegister.dismiss();
		}
		if (dialogAccountLogin != null && dialogAccountLogin.isShowing()) {
			dialogAccountLogin.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the choice, register and account dialogs when the activity goes away.
		dismissAllDialog();
	}

	private void cleanActivity() {
	}

	public class XMLoginHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// A success message is handled only with a non-null payload, which is the server reply
			// passed to loginSuccess, and the static handler is then cleared. A failure message
			// ends the login with its payload as the message.
			if (msg.what == LOGIN_SUCCESS) {
				if (msg.obj != null) {
					loginSuccess((String) msg.obj);
					loginHandler = null;
				}
			} if (msg.what == LOGIN_FAIL) {
				loginError((String) msg.obj);
			}
		}
	}
}
