/*
 * Real-name form that sends the trimmed name and ID number through RequestHelper with a loading
 * indicator. Success shows a toast, closes the form and calls onSuccess; failure only shows the
 * server message and keeps the form open. The back icon is the other way out, closing the form and
 * calling onCancel; the back key and outside taps are disabled.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.impl.RealNameImpl;
import com.brireren.sdk.utils.ResourceUtil;
import com.brireren.sdk.utils.ToastUtil;

/**
 * 实名认证对话框：只能通过返回键图标或认证成功关闭，结果交给 RealNameListener
 */
public class RealNameDialog extends BaseDialog implements View.OnClickListener {
	//布局id
	private static final String LAYOUT_ID = "xm_dialog_real_name";
	//组件id
	private static final String ID_IMG_BACK = "xm_tv_back";
	private static final String ID_TV_TITLE = "xm_tv_title";
	private static final String ID_EDIT_NAME = "xm_edit_real_name";
	private static final String ID_EDIT_ID_CARD = "xm_edit_id_card";
	private static final String ID_TV_SUBMIT = "xm_tv_real_name_submit";

	private ImageView imgBack;
	private TextView tvSubmit;
	private EditText editName, editIdCard;
	private RealNameImpl.RealNameListener listener;

	public RealNameDialog(Activity context, RealNameImpl.RealNameListener listener) {
		super(context);
		this.listener = listener;
		// Cannot be cancelled, so the back key and outside taps cannot close it without the
		// listener hearing about it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));

		imgBack = getViewByName(ID_IMG_BACK);
		TextView tvTitle = getViewByName(ID_TV_TITLE);
		tvTitle.setText("实名认证");
		editName = getViewByName(ID_EDIT_NAME);
		editIdCard = getViewByName(ID_EDIT_ID_CARD);
		tvSubmit = getViewByName(ID_TV_SUBMIT);

		imgBack.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == imgBack) {
			dismiss();
			listener.onCancel();
		} else if (v == tvSubmit) {
			submit();
		}
	}

	/**
	 * 提交实名信息
	 */
	private void submit() {
		String name = editName.getText().toString().trim();
		String idCard = editIdCard.getText().toString().trim();
		// Fields are not checked locally: empty fields are sent as they are, and the server
		// decides.
		RequestHelper.setRealName(context, name, idCard, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				showLoading("正在认证");
			}

			@Override
			public void onHttpEnd() {
				super.onHttpEnd();
				dismissLoading();
			}

			@Override
			public void onHttpSuccess(String data) {
				ToastUtil.showShort("实名认证成功");
				// dismiss comes before onSuccess, so the form is already gone when the listener
				// continues the login or payment flow.
				dismiss();
				listener.onSuccess();
			}

			@Override
			public void onHttpError(String msg) {
				ToastUtil.showShort(msg);
			}
		});
	}
}
