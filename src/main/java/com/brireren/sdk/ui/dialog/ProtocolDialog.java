/*
 * Shows a consent dialog that back and outside touches cannot close; its agreement text carries
 * three tappable links that open in an external browser. The constructor binds the views, wires
 * agree and deny, and builds the text in setStrStatus; onStart sizes the window to a fraction of
 * the screen. Agree reports onSuccess and deny reports onError to the InitCallback, and both then
 * dismiss. The callback has to be set with setProtocolOnClickListener before the user taps, or the
 * choice only closes the dialog.
 */
package com.brireren.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.ResourceUtil;
import com.brireren.sdk.utils.ScreenUtils;
import com.brireren.sdk.utils.ToastUtil;

public class ProtocolDialog extends Dialog implements View.OnClickListener{
	//布局id
	private static final String LAYOUT_ID = "xm_dialog_protocol";
	//------------------------协议内容--------------------------
	private static final String URL_ONE = "http://resource.example/protocol.html";
	private static final String URL_TWO = "http://resource.example/privacy.html";
	private static final String URL_THREE = "http://resource.example/sdk_list.html";

	private static final String ID_TV_CONTENT = "xm_tv_protocol_content";
	private static final String ID_TV_USER_PROTOCOL = "xm_tv_user_protocol";
	private static final String ID_TV_AGREE= "xm_tv_protocol_agree";
	private static final String ID_TV_DENY ="xm_tv_protocol_deny";

	/**
	 * Kept so the link spans can launch the browser from the owning activity.
	 */
	Activity activity;
	InitCallback callback;

	TextView tvContent;
	TextView tvProtocolUser;
	String urlProtocolUser;
	TextView tvAgree;
	TextView tvDeny;


	@Override
	protected void onStart() {
		super.onStart();
		int width = ScreenUtils.getScreenWidth();
		int height = ScreenUtils.getScreenHeight();
		// A square screen counts as portrait.
		boolean isLandScape = width > height;
		// Landscape takes 3/5 of the width and 4/5 of the height: 1920x1080 gives 1152x864.
		// Portrait 1080x1920 gives 864x1152.
		if (isLandScape){
			width = width * 3 / 5;
			height = height * 4 / 5;
		} else {
			width = width * 4 / 5;
			height = height * 3 / 5;
		}
		getWindow().setLayout(width, height);
	}

	/**
	 * 构造方法
	 * @param context 所属Activity
	 */
	public ProtocolDialog(Activity context) {
		super(context, ResourceUtil.getResStyle("xm_style_dialog"));
		activity = context;
		// Not cancelable, so agree and deny are the only ways out.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(ResourceUtil.getLayoutId(LAYOUT_ID));
		tvContent = findViewById(ResourceUtil.getResId(ID_TV_CONTENT));
		tvProtocolUser = findViewById(ResourceUtil.getResId(ID_TV_USER_PROTOCOL));
		tvAgree = findViewById(ResourceUtil.getResId(ID_TV_AGREE));
		tvDeny = findViewById(ResourceUtil.getResId(ID_TV_DENY));
		tvAgree.setOnClickListener(this);
		tvDeny.setOnClickListener(this);
		setStrStatus();
	}

	/**
	 *  设置显示的字体内容
	 */
	private void setStrStatus(){
		String start = "点击同意或注册，使用云帆游戏均视为您已仔细阅读并同意云帆";
		String protocolOne = "《用户协议》";
		String protocolTwo = "《隐私政策及儿童隐私保护声明》";
		String protocolThree = "《第三方信息共享清单》";
		// Layout is start + one + separator + two + separator + three + final mark. With lengths
		// 28, 6, 15 and 11 plus three single characters, the total is 63.
		String strProtocol = start+protocolOne+"、"+protocolTwo+"、"+protocolThree + "。";
		//获取字符串的长度
		int contentLen = start.length();
		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(strProtocol);
		// 把协议部分设置为橙红色
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F2573D"));
		// Colors everything after the intro, including the separators and the final mark, not just
		// the three titles.
		spannableBuilder.setSpan(colorSpan, contentLen, strProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		//给协议一加超链接
		ClickableSpan clickableSpanOne = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				//打开协议页面
				openSystemWeb(activity, URL_ONE);
			}
			// super is not called, so the default link color and underline are both dropped and
			// the orange from the color span remains.
			@Override
			public void updateDrawState(TextPaint ds) {
				//去掉下划线
				ds.setUnderlineText(false);
			}
		};
		ClickableSpan clickableSpanTwo = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				//打开协议页面
				openSystemWeb(activity, URL_TWO);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				//去掉下划线
				ds.setUnderlineText(false);
			}
		};
		ClickableSpan clickableSpanThree = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				//打开协议页面
				openSystemWeb(activity, URL_THREE);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				//去掉下划线
				ds.setUnderlineText(false);
			}
		};

		// Offsets with the lengths above: one is [28,34), two skips one separator and is [35,50),
		// and three is counted back from the end as [63-1-11, 62) = [51,62).
		spannableBuilder.setSpan(clickableSpanOne, contentLen, contentLen + protocolOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableBuilder.setSpan(clickableSpanTwo, contentLen + protocolOne.length() +1, contentLen + protocolOne.length() + 1 + protocolTwo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Computed from the end, so this span stays correct only while exactly one character
		// follows protocolThree.
		spannableBuilder.setSpan(clickableSpanThree, strProtocol.length() - 1 - protocolThree.length(),  strProtocol.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the TextView does not forward taps to the ClickableSpans.
		tvProtocolUser.setMovementMethod(LinkMovementMethod.getInstance());
		tvProtocolUser.setText(spannableBuilder);
		//点击链接时不显示高亮背景
		tvProtocolUser.setHighlightColor(Color.TRANSPARENT);
	}


	@Override
	public void onClick(View v) {
		// Deny sends the refusal message before dismissing; with a null callback the tap only
		// closes the dialog.
		if (v == tvDeny){
			if (callback != null){
				callback.onError("未同意用户协议和隐私协议，无法进入游戏");
			}
			dismiss();
		}else if (v == tvAgree){
			if (callback != null){
				callback.onSuccess();
			}
			dismiss();
		}
	}

	public void setProtocolOnClickListener(InitCallback callback){
		this.callback = callback;
	}

	/**
	 * 打开外部浏览器
	 * @param context 用于启动浏览器的Activity
	 * @param url 要打开的地址
	 */
	public void openSystemWeb(Activity context, String url) {
		LogUtils.i("浏览器打开: " + url);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		// Checks that some app handles ACTION_VIEW for the URL, because startActivity would
		// otherwise throw ActivityNotFoundException; the toast is shown instead.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			ToastUtil.showShort("未找到手机浏览器");
		}
	}
}
