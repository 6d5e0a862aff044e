/*
 * Demo screen that drives the SDK entry point XmSdk. It wires buttons to the init, ad, login,
 * logout, role-reporting, payment and exit calls, and shows each result in a toast. onCreate
 * builds the views, stores the activity as context and calls the SDK's onCreate before init, and
 * every later handler passes that stored context. Each lifecycle, result, permission and
 * configuration callback is forwarded to the SDK before the framework's own handling. Both the
 * exit button and the back key go through the SDK's exit flow.
 */
package com.demo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.utils.ToastUtil;

public class MainActivity extends Activity implements View.OnClickListener{

	private Activity context;
	EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_main);
		initView();
		// Set before any SDK call because init, toast and every handler read this field; initView
		// does not need it.
		context = this;
		XmSdk.getInstance().onCreate(context);
				
		// Initialization runs automatically here, and the init button can repeat it on demand.
		init();
	}
	private void init(){
		XmSdk.getInstance().init(context, new InitCallback() {
			@Override
			public void onSuccess() {
				toast("初始化成功");
			}
			@Override
			public void onError(String msg) {
				toast("初始化失败："+msg);
			}
		});
	}

	private void initView() {
		TextView tvInit = findViewById(R.id.tv_demo_init);
		TextView tvHasAd = findViewById(R.id.tv_demo_has_ad);
		TextView tvShowAd = findViewById(R.id.tv_demo_show_ad);

		TextView tvLogin = findViewById(R.id.tv_demo_login);
		TextView tvRoleCreate = findViewById(R.id.tv_demo_role_create);
		TextView tvRoleEnterSever = findViewById(R.id.tv_demo_role_enter_server);
		TextView tvRoleLevelUp = findViewById(R.id.tv_demo_role_level_up);
		TextView tvLogout = findViewById(R.id.tv_demo_logout);
		
		TextView tvPay = findViewById(R.id.tv_demo_pay);
		
		
		TextView tvExit = findViewById(R.id.tv_demo_exit);
		
		tvInit.setOnClickListener(this);
		tvHasAd.setOnClickListener(this);
		tvShowAd.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		tvRoleCreate.setOnClickListener(this);
		tvRoleEnterSever.setOnClickListener(this);
		tvRoleLevelUp.setOnClickListener(this);
		tvLogout.setOnClickListener(this);
		tvPay.setOnClickListener(this);
		tvExit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves every button registered in initView; an id not listed falls to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.tv_demo_exit:
			exitGame();
			break;
		case R.id.tv_demo_has_ad:
			hasAd();
			break;
		case R.id.tv_demo_init:
			init();
			break;
		case R.id.tv_demo_login:
			login();
			break;
		case R.id.tv_demo_logout:
			logout();
			break;
		case R.id.tv_demo_pay:
			pay();
			break;
		case R.id.tv_demo_role_create:
			// The three role buttons share setRoleInfo and differ only in the event string handed
			// to the SDK.
			setRoleInfo("createRole");
			break;
		case R.id.tv_demo_role_enter_server:
			setRoleInfo("enterServer");
			break;
		case R.id.tv_demo_role_level_up:
			setRoleInfo("levelUp");
			break;
		case R.id.tv_demo_show_ad:
			showAd();
			break;

		default:
			break;
		}
	}
	
	private boolean hasAd(){
		boolean hasAd = XmSdk.getInstance().hasAd();
		if (hasAd) {
			toast("有广告");
		}else {
			toast("无广告");
		}
		return hasAd;
	}
	private void showAd(){
		// The ad is shown only when the SDK reports one available, otherwise the click does
		// nothing; the reward toast comes only from onAdFinish.
		if (XmSdk.getInstance().hasAd()) {
			XmSdk.getInstance().showAd(context, new AdPalyCallback() {
				@Override
				public void onAdFinish() {
					toast("广告播放完毕，发送奖励！");
				}
			});
		}
	}
	private UserCallBack userLoginCallBack;
	private void login(){
		// The login callback is built and registered with the SDK on the first click only; later
		// clicks reuse it and just call login again.
		if (userLoginCallBack == null) {
			userLoginCallBack = new UserCallBack() {
				@Override
				public void onLoginFailed(String msg) {
					toast("登录失败："+msg);
				}
				@Override
				public void onLoginSuccess(User user) {
					String uid = user.getUser_id();
					String sign = user.getSign();
					String timestamp = user.getTimestamp();
					String sdkFlag = user.getSdk_flag();
					// Puts the user id, sign, timestamp and sdk flag on separate lines for
					// display.
					String toastString = "uid: "+ uid+ "\nsign: "+ sign+"\ntimestamp: "+timestamp+"\nsdkFlag: "+sdkFlag;
					toast("登录成功:"+toastString);
				}
				@Override
				public void onLogout() {
					toast("退出登录");
				}
			};
			XmSdk.getInstance().setLoginCallBack(userLoginCallBack);
		}
		XmSdk.getInstance().login(context);
	}
	
	public void logout(){
		XmSdk.getInstance().logout(context);
	}

	public void pay(){
		int money = 0;
		// The amount is read fresh from the text box on each click.
		editText = findViewById(R.id.ed_demo_money);
		String s = editText.getText().toString();
		// Integer.valueOf throws for empty or non-numeric text, which shows an error toast and
		// returns before any order is built; for example "50" gives an amount of 50.
		try {
			money = Integer.valueOf(s);
		} catch (Exception e) {
			ToastUtil.showShort("输入有误，请输入数字");
			return;
		}
		
		PayInfo payInfo = new PayInfo();
		payInfo.setAmount(money);
		payInfo.setProductId("pid.100");
		payInfo.setProductName("钻石");
		payInfo.setCount(10);
		payInfo.setProductDesc("购买10砖石");
		// Appends the current time in milliseconds, so the extra info changes between orders
		// placed at different moments.
		payInfo.setExtraInfo("自定义订单id-"+System.currentTimeMillis());
		// A fresh role snapshot is attached, built the same way as for role reporting.
		payInfo.setRoleInfo(getRoleInfo());
		XmSdk.getInstance().pay(context, payInfo, new PayCallBack() {
			
			@Override
			public void onSuccess() {
				toast("支付成功");
			}
			
			@Override
			public void onError(String msg) {
				toast("支付失败："+msg);
			}
		});
	}
	public void setRoleInfo(String type){
		RoleInfo roleInfo = getRoleInfo();
		XmSdk.getInstance().setRoleInfo(type, roleInfo);
	}
	private RoleInfo getRoleInfo(){
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setRoleId("0520111");
		roleInfo.setRoleName("灭霸一号");
		roleInfo.setRoleLevel(1);
		roleInfo.setZoneId("1");
		roleInfo.setZoneName("灭霸一区");
		roleInfo.setBalance(0);
		roleInfo.setVip(0);
		roleInfo.setPartyName("复仇者联盟");
		roleInfo.setCreateTime(1125050420L);
		// Converts milliseconds to whole seconds by integer division; for example 12,345,678 ms
		// becomes 12,345.
		long levelUp = System.currentTimeMillis()/1000L;
		roleInfo.setLevelTime(levelUp);
		return roleInfo;
	}
	private void exitGame(){
		// The SDK decides which branch runs: onSdkExit closes the activity directly, while
		// onGameExit lets the game show its own confirmation dialog.
		XmSdk.getInstance().exit(context, new ExitCallBack() {
			
			@Override
			public void onSdkExit() {
				MainActivity.this.gameExitMethod();
				
			}
			
			@Override
			public void onGameExit() {
				MainActivity.this.gameExitExample();
			}
		});
	}
	protected void gameExitExample() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("游戏退出逻辑");
		builder.setMessage("是否退出游戏?");
		// The positive button only dismisses the dialog, and the negative button below is the one
		// that closes the activity.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed before finish so it is closed before the activity goes
				// away.
				dialog.dismiss();
				gameExitMethod();
			}
		});
		builder.create().show();
	}
	private void gameExitMethod() {
		// 游戏退出方法
		finish();
	}
	@Override
	protected void onStart() {
		XmSdk.getInstance().onStart(context);
		super.onStart();
	}

	@Override
	protected void onRestart() {
		XmSdk.getInstance().onRestart(context);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		XmSdk.getInstance().onResume(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		XmSdk.getInstance().onPause(context);
		super.onPause();
	}

	@Override
	protected void onStop() {
		XmSdk.getInstance().onStop(context);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		XmSdk.getInstance().onDestroy(context);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the request code, result code and data intent to the SDK unchanged.
		XmSdk.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		XmSdk.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		XmSdk.getInstance().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		XmSdk.getInstance().onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		XmSdk.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onBackPressed() {//点击了返回键
		// Replaces the default back behavior; because super is not called, the activity closes
		// only through the exit callbacks.
		exitGame();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The grant results line up by index with the permissions array.
		XmSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	private void toast(String msg){
		// Uses the stored activity context, so it only works after onCreate has assigned it.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
