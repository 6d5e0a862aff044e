/*
 * Builds a two-choice dialog whose left and right items take their label and icon from a type
 * code, and reports which item was pressed through a callback. The constructor loads the layout,
 * fills the label and icon fields in setTypeLogin, binds the views in initView, and shows itself
 * at once if the owning activity is still alive. Left, right and back presses all reach the
 * listener through setClickCallback with a tag constant. onClick itself never dismisses, so the
 * caller decides whether to close the dialog, for example through setMiss.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireren.sdk.utils.ResourceUtil;

public class CommonDialog extends BaseDialog implements  View.OnClickListener{
	//登录
	public static final int TYPE_LOGIN = 99;
	//退出
	private static final int TYPE_EXIT = 77;
	//支付
	private static final int TYPE_PAY = 88;
	//tag参数，右边，左边,返回键按钮
	public static final int TAG_LEFT_CLICK = 1;
	public static final int TAG_RIGHT_CLICK = 2;
	public static final int TAG_BACK_CLICK = 3;
	//id
	private static final String LAYOUT_ID = "xm_dialog_common";
	private static final String ID_DIALOG_ITEM_LEFT = "xm_ly_dialog_left";
	private static final String ID_DIALOG_ITEM_RIGHT= "xm_ly_dialog_right";
	private static final String ID_ITEM_TEXT = "xm_tv_dialog_item";
	private static final String ID_ITEM_IMG = "xm_img_dialog_item";

	private OnItemClick onItemClick;
	private String leftImgResName;
	private String rightImgResName;
	private String leftStr;
	private String rightStr;
	private LinearLayout leftItem;
	private LinearLayout rightItem;

	public static CommonDialog getLoginDialog(Activity activity, OnItemClick dialogClickCallBack){
		return new CommonDialog(activity, TYPE_LOGIN, dialogClickCallBack);
	}

	public static CommonDialog getExitDialog(Activity activity, OnItemClick dialogClickCallBack){
		return new CommonDialog(activity, TYPE_EXIT, dialogClickCallBack);
	}

	/***
	 * 选择框对话框,，两个选项
	 * @param context 上下文
	 * @param dialogType  99 登录， 77 退出， 88 支付
	 */
	public CommonDialog(Activity context, int dialogType, OnItemClick onItemClick) {
		super(context);
		this.onItemClick = onItemClick;
		setTitle(null);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
		// Must run before initView, which reads leftStr, rightStr and the image names; in the
		// reverse order the labels would be null.
		setTypeLogin(dialogType);
		initView();

		// Callers do not need to call show(); it is skipped when the activity is finishing, where
		// showing a dialog can throw a BadTokenException.
		if (context != null && !context.isFinishing()&&!isShowing()){
			show();
		}
	}


	private void setTypeLogin(int dialogType) {
		switch (dialogType){
			//未知类型按登录处理
			default:
			// default falls into the login case, so an unknown type such as 5 shows the login
			// choices. The pay type has no factory method and is reachable only by passing 88 to
			// the constructor.
			case TYPE_LOGIN:
				leftStr = "tap登录";
				leftImgResName = "xm_icon_tap_login";
				rightStr = "账号登录";
				rightImgResName = "xm_icon_login_account";
				break;
			case TYPE_EXIT:
				leftStr = "退出游戏";
				leftImgResName = "xm_icon_exit";
				rightStr = "继续游戏";
				rightImgResName = "xm_icon_back";
				break;
			case TYPE_PAY:
				leftStr = "微信支付";
				leftImgResName = "";
				rightStr = "支付宝";
				rightImgResName = "";
				break;
		}

	}

	@Override
	public void onBackPressed() {
		// The listener is told before super.onBackPressed(), so it still sees a showing dialog.
		// Because setCancelable(true), the super call then cancels it.
		setClickCallback(TAG_BACK_CLICK);
		super.onBackPressed();
	}

	/**
	 * 初始化
	 */
	private void initView(){
		leftItem = getViewByName(ID_DIALOG_ITEM_LEFT);
		TextView tvLeft = leftItem.findViewById(getViewId(ID_ITEM_TEXT));
		ImageView imgLeft = leftItem.findViewById(getViewId(ID_ITEM_IMG));
		tvLeft.setText(leftStr);
		imgLeft.setBackgroundResource(ResourceUtil.getResDraw(leftImgResName));

		rightItem = getViewByName(ID_DIALOG_ITEM_RIGHT);
		TextView tvRight = rightItem.findViewById(getViewId(ID_ITEM_TEXT));
		ImageView imgRight = rightItem.findViewById(getViewId(ID_ITEM_IMG));
		tvRight.setText(rightStr);
		imgRight.setBackgroundResource(ResourceUtil.getResDraw(rightImgResName));

		leftItem.setOnClickListener(this);
		rightItem.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Matches by identity against the two item layouts stored in initView; clicks from any
		// other view are ignored.
		if (v == leftItem){
			setClickCallback(TAG_LEFT_CLICK);
		}else if (v == rightItem){
			setClickCallback(TAG_RIGHT_CLICK);
		}
	}

	/**
	 * 点击选项，回调
	 * @param tag 选项tag
	 */
	private void setClickCallback(int tag) {
		if (onItemClick != null){
			onItemClick.onItemClick(this, tag);
		}
	}

	/**
	 * 关闭对话框
	 */
	public void setMiss(){
		// getOwnerActivity() can be null, and dismissing for a finishing owner is skipped; both
		// guards make this a no-op rather than a crash.
		if (getOwnerActivity() != null && !getOwnerActivity().isFinishing() && isShowing()){
			dismiss();
		}
	}

	public interface OnItemClick{
		/**
		 * @param dialog 触发回调的对话框
		 * @param tag : 选项
		 */
		public void onItemClick(Dialog dialog, int tag);
	}
}
