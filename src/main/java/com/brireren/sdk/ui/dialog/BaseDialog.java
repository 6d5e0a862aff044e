/*
 * Base for the SDK dialogs: it applies the default SDK style, sets the width from CommonUtils on
 * every start, looks up views by resource name through ResourceUtil, and offers the same lazy
 * LoadingDialog handling as BaseActivity.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.brireren.sdk.utils.CommonUtils;
import com.brireren.sdk.utils.ResourceUtil;

/**
 * SDK 对话框基类：统一样式和宽度，按名字取控件，带加载框
 */
public class BaseDialog extends Dialog {

	protected Activity context;
	private LoadingDialog loadingDialog;

	public BaseDialog(Activity context) {
		super(context, ResourceUtil.getResStyle(CommonUtils.DEFAULT_DIALOG_STYLE));
		this.context = context;
	}

	@Override
	protected void onStart() {
		// 宽度在 onStart 里设置才生效，高度随内容
		super.onStart();
		int wid = CommonUtils.getWidth();
		int hei = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setLayout(wid, hei);
	}

	/** 按资源名取控件 */
	protected <T extends View> T getViewByName(String name) {
		// The generic result is cast unchecked at the call site, so asking for the wrong view type
		// fails there with ClassCastException.
		return findViewById(getViewId(name));
	}

	protected int getViewId(String name) {
		return ResourceUtil.getResId(name);
	}

	public void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		if (!TextUtils.isEmpty(msg)) {
			loadingDialog.setLoadingMsg(msg);
		}
		// Checks the owning activity, not this dialog, before showing the loader.
		if (!context.isFinishing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
