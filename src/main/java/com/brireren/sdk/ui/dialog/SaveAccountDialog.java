/*
 * Shows a name and password in TipsCommonDialog's body and turns its OK button into a confirmation
 * that only reports tag 0 to the caller, if one was given.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;

/**
 * 显示账号和密码，提醒玩家保存；确定按钮回调 onItemClick(this, 0)，由调用方关闭
 */
public class SaveAccountDialog extends TipsCommonDialog {

	public SaveAccountDialog(Activity activity, String name, String password, CommonDialog.OnItemClick onItemClick) {
		this(activity, "保存账号", name, password, onItemClick);
	}

	public SaveAccountDialog(Activity activity, String title, String name, String password, final CommonDialog.OnItemClick onItemClick) {
		// The body has three lines: for forgot01 and changed02 it reads 账号：forgot01, then
		// 密码：changed02, then the reminder.
		super(activity, "账号：" + name + "\n密码：" + password + "\n请牢记您的账号和密码", title);
		tvOk.setText("我已记住");
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClick != null) {
					onItemClick.onItemClick(SaveAccountDialog.this, 0);
				}
			}
		});
	}
}
