/*
 * Shows an update notice whose button hands url to whatever app handles ACTION_VIEW for it, such
 * as a browser.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brireren.sdk.utils.ToastUtil;

/**
 * 强制更新提示：确定按钮用浏览器打开下载地址，对话框不关闭，初始化不再继续
 */
public class TipsDialog extends TipsCommonDialog {

	public TipsDialog(final Activity activity, String tips, final String url) {
		super(activity, tips, "版本更新");
		tvOk.setText("立即更新");
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Each press launches again. If no activity resolves the intent, startActivity
					// throws ActivityNotFoundException and a toast is shown instead.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					ToastUtil.showShort("未找到手机浏览器");
				}
			}
		});
	}
}
