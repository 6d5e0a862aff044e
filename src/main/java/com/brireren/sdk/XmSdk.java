/*
 * A singleton front for the game. It checks the arguments of each call and reports bad input
 * through a toast, or through the caller's error callback when one is given. Valid calls go to the
 * init, login, role, pay and exit singletons, and most of that work is posted to the UI thread
 * with runOnUiThread. The order of calls matters: init must finish before login can run, and login
 * must succeed before pay can run. Activity lifecycle events are forwarded to XmSubSdk, and
 * onRestart and onStop also report entering and leaving the game to TapHelper.
 */
package com.brireren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.impl.ExitImpl;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.impl.PayImpl;
import com.brireren.sdk.impl.RoleImpl;
import com.brireren.sdk.other.BuglyHelper;
import com.brireren.sdk.other.TTSDKHelper;
import com.brireren.sdk.other.TapHelper;
import com.brireren.sdk.ui.dialog.ProtocolDialog;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.PermissionHelper;
import com.brireren.sdk.utils.SpUtil;
import com.brireren.sdk.utils.ToastUtil;

import java.util.Map;

public class XmSdk {

    private XmSdk(){}

    /**
     * 获取实例化对象
     * @return
     */
    public static XmSdk getInstance(){
        return XmHolder.mInstance;
    }

    private static class XmHolder{
        /**
         * The holder class is only loaded on the first getInstance() call, and JVM class
         * initialization makes that single creation thread-safe without locking.
         */
        private static XmSdk mInstance = new XmSdk();
    }

    /**
     * SDK 初始化
     * @param activity
     * @param initCallback 初始化监听回调
     */
    public void init(final Activity activity, final InitCallback initCallback){
        // The callback is checked first because the activity error below is reported through it; a
        // null callback can only be reported with a toast.
        if (initCallback == null){
            ToastUtil.showShort("初始化监听回调为空，请检查后重试！");
            return;
        }
        if (activity == null){
            initCallback.onError("初始化 activity 为空，请重新初始化");
            return;
        }

        //读取本地是否第一次打开，作为首次弹窗处理，今后不弹窗
        boolean isFirst = (boolean) SpUtil.get("FIRST_OPEN", true);
        //是否第一次打开
        if (isFirst){//第一次
            // On the first run, init continues only from the dialog's listener, so this method
            // returns before initialization has even started.
            ProtocolDialog protocolDialog = new ProtocolDialog(activity);
            protocolDialog.setProtocolOnClickListener(new InitCallback() {
                @Override
                public void onSuccess() {
                    //来到这里，说明用户同意了政策
                    SpUtil.put("FIRST_OPEN", false);
                    // The flag is cleared before initialization starts, so the dialog will not
                    // show again even if initialization later fails.
                    checkPermission(activity, initCallback);
                }

                // Rejecting the policy kills the process, and initCallback is never called.
                @Override
                public void onError(String msg) {
                    //拒绝政策，关闭应用
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            protocolDialog.show();
        }else{//已经不是第一次了
            // Later runs skip the dialog and go straight to initialization.
            checkPermission(activity, initCallback);
        }
    }

    //在主线程初始化 bugly 与 SDK
    private void checkPermission(final Activity activity, final InitCallback initCallback){
        // runOnUiThread runs the block at once if already on the UI thread, otherwise it posts it.
        // Bugly is set up before InitImpl.init, so it is already active while SDK init runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //bugly初始化
                BuglyHelper.init(activity);
                //初始化
                InitImpl.getInstance().init(activity, initCallback);
            }
        });
    }


    /**
     * 查看后台是否有广告
     * @return
     */
    public boolean hasAd(){
        // A false result can mean either "not initialized" or "no ad", and only the first case
        // shows a toast.
        if (!InitImpl.getInstance().hasInit()){
            ToastUtil.showShort("请先初始化后再获取！");
            return false;
        }
        return InitImpl.getInstance().hasAd();
    }

    /**
     * 获取渠道 Id
     * @return
     */
    public String getChannel(){
        // There is no init check, so before init this returns whatever InitImpl holds by default.
        return InitImpl.getInstance().getChannel();
    }

    /**
     * 显示广告
     * @param activity
     * @param adPalyCallback
     */
    public void showAd(Activity activity, AdPalyCallback adPalyCallback){
        if(activity == null){
            ToastUtil.showShort("登录activity 为空，请检查后重试");
            return;
        }
        if(adPalyCallback == null){
            ToastUtil.showShort("监听回调为空，请检查后重试");
            return;
        }

        // Unlike hasAd(), there is no init check here. When there is no ad, only a log line is
        // written and adPalyCallback is never called, so a caller waiting on it gets no result.
        if (!InitImpl.getInstance().hasAd()){
			LogUtils.e("没有广告");
			return;
		}
		
		String codeId = InitImpl.getInstance().getAdParams();
		// An empty ad code id also ends silently, without calling the callback.
		if (!TextUtils.isEmpty(codeId)){
			LogUtils.i("显示广告: " + codeId);
            TTSDKHelper.loadRewardVideoAd(activity, codeId, true, adPalyCallback);
		}
    }

    /**
     * 设置用户登录回调
     * @param userCallBack
     */
    public void setLoginCallBack(UserCallBack userCallBack){
        if(userCallBack == null){
            ToastUtil.showShort("用户登录监听回调为空，请检查后重试");
            return;
        }
        // A null callback is refused, and any callback set earlier stays in place.
        LoginImpl.getInstance().setUserCallback(userCallBack);
    }

    /**
     * 登录（无 CP 自定义参数）
     * @param activity
     */
    public void login(Activity activity){
        // A null cpParams is passed through to LoginImpl as "no CP parameters".
        login(activity, null);
    }

    /**
     * 登录
     * @param activity
     * @param cpParams
     */
    public void login(final Activity activity, final Map<String, Object> cpParams){
        if(activity == null){
            ToastUtil.showShort("登录activity 为空，请检查后重试");
            return;
        }
        // The init check runs on the calling thread; only the login itself is posted to the UI
        // thread.
        if(!InitImpl.getInstance().hasInit()){
            ToastUtil.showShort("未初始化不能登录，请先初始化");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginImpl.getInstance().login(activity, cpParams);
            }
        });
    }

    /**
     * 登出
     * @param activity
     */
    public void logout(Activity activity){
        // Logout checks neither init nor login state before calling LoginImpl.
        if(activity == null){
            ToastUtil.showShort("登出 activity 为空，请检查后重试");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginImpl.getInstance().logout(activity);
            }
        });
    }


    /**
     * 提交角色信息
     *
     * @param type     角色类型
     * @param roleInfo 角色信息
     */
    public void setRoleInfo(String type, RoleInfo roleInfo){
        // isWrongType is true when the type is empty or is not one of createRole, enterServer or
        // levelUp, so only those three values reach RoleImpl. The type is checked before roleInfo,
        // so a bad type is reported even when roleInfo is null.
        boolean isWrongType = TextUtils.isEmpty(type) || !(type.equals("createRole")
                || type.equals("enterServer") || type.equals("levelUp"));
        if(isWrongType){
            ToastUtil.showShort("上传角色信息类型有误，请检查后重试");
            return;
        }

        if(roleInfo == null){
            ToastUtil.showShort("上传角色信息为空，请检查后重试");
            return;
        }

        // Unlike login and pay, the role upload runs on the calling thread, not on the UI thread.
        RoleImpl.getInstance().setRoleInfo(type, roleInfo);
    }

    /**
     * 支付
     * @param activity
     * @param payInfo
     * @param payCallBack
     */
    public void pay(final Activity activity, final PayInfo payInfo, PayCallBack payCallBack){
        // Checks run in this order: callback, activity, payInfo, login. Only a null callback is
        // reported by toast; every later failure goes to payCallBack.onError.
        if(payCallBack == null){
            ToastUtil.showShort("支付回调为空，请检查后重试");
            return;
        }

        if(activity == null){
            payCallBack.onError("支付 activity 为空，请检查后重试");
            return;
        }

        if(payInfo == null){
            payCallBack.onError("支付参数为空，请检查后重试");
            return;
        }

        // The login state is read on the calling thread before the payment is posted, so a logout
        // queued in between is not seen by this check.
        if(!LoginImpl.getInstance().hasLogin()){
            payCallBack.onError("未登录不能支付，请先登录");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayImpl.getInstance().pay(activity, payInfo, payCallBack);
            }
        });
    }

    /**
     * 退出游戏
     * @param activity
     * @param exitCallBack
     */
    public void exit(final Activity activity, ExitCallBack exitCallBack){
        // Both failures here are reported by toast only; exitCallBack is not called for a null
        // activity.
        if(exitCallBack == null){
            ToastUtil.showShort("退出游戏回调为空，请检查后重试");
            return;
        }

        if(activity == null){
            ToastUtil.showShort("退出游戏 activity 为空，请检查后重试");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExitImpl.getInstance().exit(activity, exitCallBack);
            }
        });
    }

    /**
     * The lifecycle methods below must be called from the matching callbacks of the game's
     * activity, because XmSubSdk only receives what is forwarded here.
     */
    public void onCreate (Activity activity) {
        XmSubSdk.onCreate(activity);
    }

    public void onStart(Activity activity) {
        XmSubSdk.onStart(activity);
    }

    public void onRestart(Activity activity) {
        XmSubSdk.onRestart(activity);
        // Game entry is reported on restart only for a logged-in user, which pairs with the
        // leaveGame call in onStop.
        if (LoginImpl.getInstance().hasLogin()){
            TapHelper.inGame();//进入游戏
        }
    }

    public void onResume(Activity activity) {
        XmSubSdk.onResume(activity);
    }

    public void onPause(Activity activity) {
        XmSubSdk.onPause(activity);
    }

    public void onStop(Activity activity) {
        // leaveGame is reported on every stop, whether or not a user is logged in, and before the
        // event is forwarded to XmSubSdk.
        TapHelper.leaveGame();
        XmSubSdk.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        XmSubSdk.onDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XmSubSdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        XmSubSdk.onNewIntent(intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        XmSubSdk.onSaveInstanceState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        XmSubSdk.onRestoreInstanceState(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XmSubSdk.onConfigurationChanged(newConfig);
    }

    public void onBackPressed() {
        XmSubSdk.onBackPressed();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission result goes to PermissionHelper first, so SDK permission requests are
        // resolved before XmSubSdk is notified.
        PermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        XmSubSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
