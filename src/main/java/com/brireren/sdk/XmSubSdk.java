package com.brireren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.other.TapHelper;
import com.brireren.sdk.utils.LogUtils;

/**
 * Sub SDK layer that XmSdk forwards lifecycle calls to. Apart from init and login, its methods
 * only log.
 */
public class XmSubSdk {

    /**
     * SDK 初始化
     * @param activity
     */
    public static void init(Activity activity){
        LogUtils.i("sdk 初始化 ");
        // Only success is reported: this layer has no error of its own to pass on.
        InitImpl.getInstance().initSuccess();
    }

    /**
     * 登录
     * @param activity
     */
    public static void login(final Activity activity){
        // Login succeeds right away with a null user argument. TapHelper.logout is called right
        // after the success is reported.
        LoginImpl.getInstance().loginSuccess(null);
        TapHelper.logout();
    }

    /**
     * 上传角色信息
     * @param type
     * @param roleInfo
     */
    public void setRoleInfo(String type, RoleInfo roleInfo){

    }

    /**
     * 生命周期 onCreate
     * @param activity
     */
    public static void onCreate (Activity activity) {
        // Only logs. XmSdk calls these lifecycle methods for the host and adds its own work, such
        // as the Tap events, around them.
        LogUtils.i("onCreate");
    }

    /**
     * 生命周期 onStart
     * @param activity
     */
    public static void onStart(Activity activity) {
        LogUtils.i("onStart");
    }

    /**
     * 生命周期 onRestart
     * @param activity
     */
    public static void onRestart(Activity activity) {
        LogUtils.i("onRestart");
    }

    /**
     * 生命周期 onResume
     * @param activity
     */
    public static void onResume(Activity activity) {
        LogUtils.i("onResume");
    }

    /**
     * 生命周期 onPause
     * @param activity
     */
    public static void onPause(Activity activity) {
        LogUtils.i("onPause");
    }

    /**
     * 生命周期 onStop
     * @param activity
     */
    public static void onStop(Activity activity) {
        LogUtils.i("onStop");
    }

    /**
     * 生命周期 onDestroy
     * @param activity
     */
    public static void onDestroy(Activity activity) {
        LogUtils.i("onDestroy");
    }

    /**
     * 生命周期 onActivityResult
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        LogUtils.i("onActivityResult");
    }

    /**
     * 生命周期 onNewIntent
     * @param intent
     */
    public static void onNewIntent(Intent intent){
        LogUtils.i("onNewIntent");
    }

    /**
     * 生命周期 onSaveInstanceState
     * @param outState
     */
    public static void onSaveInstanceState(Bundle outState){
        LogUtils.i("onSaveInstanceState");
    }

    /**
     * 生命周期 onRestoreInstanceState
     * @param savedInstanceState
     */
    public static void onRestoreInstanceState(Bundle savedInstanceState){
        LogUtils.i("onRestoreInstanceState");
    }

    /**
     * 生命周期 onConfigurationChanged
     * @param newConfig
     */
    public static void onConfigurationChanged(Configuration newConfig){
        LogUtils.i("onConfigurationChanged");
    }

    /**
     * 生命周期 onBackPressed
     */
    public static void onBackPressed(){
        LogUtils.i("onBackPressed");
    }

    /**
     * 生命周期 onRequestPermissionsResult
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Called after PermissionHelper has already handled the same result in XmSdk.
        LogUtils.i("onRequestPermissionsResult");
    }

}
