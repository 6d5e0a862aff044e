/*
 * Shows a non-cancelable message dialog with a title and text and the back icon hidden. onStart
 * sets the window width from CommonUtils.getWidth() and lets the height wrap the content. The
 * views are public fields, and no listener is attached to tvOk, so callers must wire the OK button
 * and dismissal themselves.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.sdk.utils.CommonUtils;
import com.brireren.sdk.utils.ResourceUtil;

public class TipsCommonDialog extends Dialog {
	//布局id
	private static final String LAYOUT_ID = "xm_dialog_tips";
	//组件id
	private static final String ID_TV_BACK = "xm_tv_back";
	private static final String ID_TV_TITLE = "xm_tv_title";
	private static final String ID_TV_MSG = "xm_tv_dialog_tips";
	private static final String ID_TV_OK= "xm_tv_dialog_ok";

	public TextView tvMsg;
	public TextView tvOk;
	public TextView tvTitle;

	@Override
	protected void onStart() {
		super.onStart();
		getWindow().setLayout(CommonUtils.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
	}

	public TipsCommonDialog(Activity context, String tips) {
		// Delegates with a fixed default title.
		this(context, tips, "提示");
	}

	public TipsCommonDialog(Activity context, String tips, String title) {
		super(context, ResourceUtil.getResStyle("xm_style_dialog"));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));

		ImageView imgBack = findViewById(ResourceUtil.getResId(ID_TV_BACK));
		// Hidden because the dialog offers no back navigation; OK is the only visible action.
		imgBack.setVisibility(View.GONE);
		tvTitle = findViewById(ResourceUtil.getResId(ID_TV_TITLE));
		tvTitle.setText(title);
		tvMsg = findViewById(ResourceUtil.getResId(ID_TV_MSG));
		tvOk = findViewById(ResourceUtil.getResId(ID_TV_OK));
		// A null or empty tips value leaves the message text as the layout defines it.
		if (!TextUtils.isEmpty(tips)){
			tvMsg.setText(tips);
		}
	}

}
