// 替身：TapTap 防沉迷 UI SDK 的结果回调 Callback
package com.tapsdk.antiaddictionui;

public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable throwable);
}
