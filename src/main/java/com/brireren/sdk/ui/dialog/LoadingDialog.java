/*
 * Spinner dialog that cannot be cancelled, inflated from a named layout. Callers set its message
 * and must dismiss it themselves, because neither the back key nor an outside tap closes it.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brireren.sdk.utils.CommonUtils;
import com.brireren.sdk.utils.ResourceUtil;

/**
 * 加载中对话框：转圈加提示文字，不可取消，由调用方关闭
 */
public class LoadingDialog extends Dialog {
	//布局id
	private static final String LAYOUT_ID = "xm_dialog_loading";
	private static final String ID_TV_MSG = "xm_tv_loading_msg";

	private TextView tvMsg;

	public LoadingDialog(Activity context) {
		super(context, ResourceUtil.getResStyle(CommonUtils.DEFAULT_DIALOG_STYLE));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
		// Looked up once here, so setLoadingMsg works even before the dialog is shown.
		tvMsg = (TextView) findViewById(ResourceUtil.getResId(ID_TV_MSG));
	}

	public void setLoadingMsg(String msg) {
		tvMsg.setText(msg);
	}
}
