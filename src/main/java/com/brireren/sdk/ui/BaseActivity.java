/*
 * Activity base that lazily builds one LoadingDialog and reuses it. An empty message keeps the
 * previous text, and the dialog is not shown once the activity is finishing.
 */
package com.brireren.sdk.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.brireren.sdk.ui.dialog.LoadingDialog;

/**
 * SDK 页面基类，带加载框
 */
public class BaseActivity extends Activity {

	private LoadingDialog loadingDialog;

	public void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		if (!TextUtils.isEmpty(msg)) {
			loadingDialog.setLoadingMsg(msg);
		}
		if (!isFinishing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
