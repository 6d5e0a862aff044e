/*
 * Tells the caller that a rewarded video closed after its reward was granted.
 */
package com.brireren.sdk.callback;

/**
 * 广告播放回调
 */
public interface AdPalyCallback {

    void onAdFinish();
}
