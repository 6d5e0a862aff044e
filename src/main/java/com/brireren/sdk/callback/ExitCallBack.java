/*
 * Exit outcomes; ExitImpl calls onSdkExit once the player confirms leaving.
 */
package com.brireren.sdk.callback;

/**
 * 退出回调
 */
public interface ExitCallBack {

    void onSdkExit();

    void onGameExit();
}
