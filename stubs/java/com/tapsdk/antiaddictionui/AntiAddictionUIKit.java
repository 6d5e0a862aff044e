// 替身：TapTap 防沉迷 UI SDK 的 AntiAddictionUIKit（无网络：启动即通过认证，支付不限额）
package com.tapsdk.antiaddictionui;

import android.app.Activity;

import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;

import java.util.UUID;

public class AntiAddictionUIKit {

    /** 登录成功（可进入游戏） */
    private static final int CODE_LOGIN_SUCCESS = 500;

    private static AntiAddictionUICallback uiCallback;
    private static AntiAddictionFunctionConfig functionConfig;

    /** 是否在游戏中（在线时长计时中） */
    public static boolean inGame = false;

    public static void init(Activity activity, String gameIdentifier, AntiAddictionFunctionConfig config,
                            AntiAddictionUICallback callback) {
        functionConfig = config;
        uiCallback = callback;
    }

    /**
     * There is no verification UI here: startup at once reports login success, unlike the real
     * kit.
     */
    public static void startup(Activity activity, boolean useTapTapAccount, String userIdentifier) {
        // 开启新的防沉迷会话
        AntiAddictionKit.setCurrentToken(UUID.randomUUID().toString());
        if (uiCallback != null) {
            uiCallback.onCallback(CODE_LOGIN_SUCCESS, null);
        }
    }

    /**
     * Any amount passes here; the real check applies the player's pay limits.
     */
    public static void checkPayLimit(Activity activity, long amount, Callback<CheckPayResult> callback) {
        callback.onSuccess(new CheckPayResult(true, ""));
    }

    public static void logout() {
        inGame = false;
        AntiAddictionKit.setCurrentToken(null);
    }

    public static void enterGame() {
        // 仅在开启在线时长限制且有会话时计时
        inGame = functionConfig != null && functionConfig.onLineTimeLimit
                && AntiAddictionKit.currentToken() != null;
    }

    public static void leaveGame() {
        inGame = false;
    }
}
