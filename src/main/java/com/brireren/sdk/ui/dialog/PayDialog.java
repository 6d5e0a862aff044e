/*
 * Lists the given payment ways as tappable rows built in code, each tagged with its way string.
 * Any tap closes the dialog. A row reports its way to onPayWayClick, while the back icon and back
 * key report onCancel. An empty list shows only the title and the back icon.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brireren.sdk.utils.ResourceUtil;

import java.util.List;

/**
 * 支付方式选择：每种方式一行，点击后关闭并回调 onPayClick；返回图标和返回键关闭并回调 onCancel
 */
public class PayDialog extends BaseDialog implements View.OnClickListener {
	//布局id
	private static final String LAYOUT_ID = "xm_dialog_pay";
	//组件id
	private static final String ID_IMG_BACK = "xm_tv_back";
	private static final String ID_TV_TITLE = "xm_tv_title";
	private static final String ID_LY_WAYS = "xm_ly_pay_ways";
	private static final String BG_ITEM = "xm_shape_corners_origin";

	private onPayWayClick payWayClick;
	private ImageView imgBack;

	public PayDialog(Activity context, List<String> ways, onPayWayClick payWayClick) {
		super(context);
		this.payWayClick = payWayClick;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));

		imgBack = getViewByName(ID_IMG_BACK);
		imgBack.setOnClickListener(this);
		TextView tvTitle = getViewByName(ID_TV_TITLE);
		tvTitle.setText("选择支付方式");

		LinearLayout lyWays = getViewByName(ID_LY_WAYS);
		// A 12dp gap in pixels, used for row padding and top margin; at density 2.0 it is 24 px.
		int gap = (int) (12 * context.getResources().getDisplayMetrics().density);
		for (String way : ways) {
			TextView tvWay = new TextView(context);
			// The tag holds the raw way string that onClick hands back; the visible label can
			// differ, such as the Chinese name shown for alipay.
			tvWay.setTag(way);
			tvWay.setText(getWayName(way));
			tvWay.setTextSize(16);
			tvWay.setTextColor(Color.WHITE);
			tvWay.setGravity(Gravity.CENTER);
			tvWay.setPadding(0, gap, 0, gap);
			tvWay.setBackgroundResource(ResourceUtil.getResDraw(BG_ITEM));
			tvWay.setOnClickListener(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = gap;
			lyWays.addView(tvWay, params);
		}
	}

	/** 支付方式的显示名，未知方式显示原名 */
	private static String getWayName(String way) {
		if ("alipay".equals(way)) {
			return "支付宝";
		} else if ("wechat".equals(way)) {
			return "微信支付";
		}
		return way;
	}

	@Override
	public void onBackPressed() {
		// Sends the back key down the same path as the back icon, so it also dismisses and calls
		// onCancel.
		onClick(imgBack);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first on every tap, so the dialog is closed before either callback runs.
		dismiss();
		if (v == imgBack) {
			payWayClick.onCancel();
		} else {
			payWayClick.onPayClick((String) v.getTag());
		}
	}

	public interface onPayWayClick {
		void onPayClick(String payWay);

		void onCancel();
	}
}
