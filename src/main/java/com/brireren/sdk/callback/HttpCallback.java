/*
 * Request lifecycle hooks: start and end default to doing nothing, while success and error must be
 * implemented.
 */
package com.brireren.sdk.callback;

/**
 * 网络请求回调（在主线程回调）
 */
public abstract class HttpCallback {

    public void onHttpStart() {
    }

    public void onHttpEnd() {
    }

    public abstract void onHttpSuccess(String data);

    public abstract void onHttpError(String msg);
}
