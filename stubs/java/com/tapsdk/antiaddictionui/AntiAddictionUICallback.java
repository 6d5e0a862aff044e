// 替身：TapTap 防沉迷 UI SDK 的状态回调 AntiAddictionUICallback
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map<String, Object> extras);
}
