/*
 * Payment outcome; AlipayHelper passes a cancel or error message to onError.
 */
package com.brireren.sdk.callback;

/**
 * 支付回调
 */
public interface PayCallBack {

    void onSuccess();

    void onError(String msg);
}
