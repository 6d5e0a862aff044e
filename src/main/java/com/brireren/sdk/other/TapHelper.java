/*
 * Connects the game to TapTap login, the TapTap anti-addiction kit and its payment record.
 * isTapLogin is the shared gate: logout, inGame, leaveGame and countPay do nothing while it is
 * false, and PayImpl reads it to decide whether to run the spending-limit check. login reuses a
 * stored token and profile when both exist and otherwise starts the login flow. identifier sets up
 * the kit with payment and online-time limits and starts it for one user.
 */
package com.brireren.sdk.other;

import android.app.Activity;
import android.content.Context;

import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.config.AntiAddictionFunctionConfig;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.TapLoginHelper;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.http.XmRequest;
import com.brireren.sdk.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Taptap SDK 调用
 */

public class TapHelper {

    /**
     * Starts false, so the gated calls stay off until it is set true; logout sets it back to
     * false.
     */
    public static boolean isTapLogin = false;//是否登录

    /**
     * Application 中初始化
     */
    public static void initApplication(Context context) {

        String tapId = MetaManager.instance().getTapClientId();

        LogUtils.i("tap client id -> " + tapId);

        TapLoginHelper.init(context, tapId);

    }

    /**
     * taptap 登录
     * 授权信息 public_profile
     */
    public static void login(Activity activity, TapLoginHelper.TapLoginResultCallback loginCallback) {

        // 已有登录信息时直接回调成功
        if (TapLoginHelper.getCurrentAccessToken() != null && TapLoginHelper.getCurrentProfile() != null) {
            // Hands back the stored token at once without showing the login page; the callback is
            // not registered in this case.
            loginCallback.onLoginSuccess(TapLoginHelper.getCurrentAccessToken());
            return;
        }

        TapLoginHelper.registerLoginCallback(loginCallback);
        TapLoginHelper.startTapLogin(activity, "public_profile");
    }

    /**
     * taptap 防沉迷
     *
     * @param userIdentifier             用户标识，建议传入 OpenId/UnionId 等
     */
    public static void identifier(Activity activity, String userIdentifier, AntiAddictionUICallback antiAddictionUICallback) {

        // 游戏标识
        String gameIdentifier = MetaManager.instance().getTapClientId();

        // Spending and play-time limits are both on, and the kit's switch-account button is
        // hidden.
        AntiAddictionFunctionConfig config = new AntiAddictionFunctionConfig.Builder()
                .enablePaymentLimit(true)
                .enableOnLineTimeLimit(true)
                .showSwitchAccount(false)
                .build();

        // The kit is initialised with this config and callback before startup below uses it.
        AntiAddictionUIKit.init(activity, gameIdentifier, config, antiAddictionUICallback);

        // 启动防沉迷系统，参数1用于标记是否使用认证的用户信息，为true时可以使用实名用户信息
        AntiAddictionUIKit.startup(activity, true, userIdentifier);
    }

    /***
     * taptap 取消防沉迷
     *
     * 用户点击登出按钮时进行调用
     */
    public static void logout() {
        if(!isTapLogin){
            return;
        }

        TapLoginHelper.logout();

        AntiAddictionUIKit.logout();

        // Cleared only after both SDKs are logged out, which stops the gated calls.
        isTapLogin = false;
    }

    /***
     * taptap 游戏进入时上报
     *
     * 进入游戏时调用
     */
    public static void inGame() {
        if(!isTapLogin){
            return;
        }
        AntiAddictionUIKit.enterGame();
    }

    /***
     *
     * taptap 游戏退出时上报
     * 退出游戏时调用
     */
    public static void leaveGame() {
        if(!isTapLogin){
            return;
        }
        AntiAddictionUIKit.leaveGame();
    }

    /**
     * @param amount  单位：分
     */
    public static void countPay(final Activity context, int amount) {
        if(!isTapLogin){
            return;
        }

        String clientId = MetaManager.instance().getTapClientId();

        // The client id and union id go into the URL path, so both are URL-encoded;
        // URLEncoder.encode(String) uses the platform default charset.
        clientId = URLEncoder.encode(clientId);

        // Relies on a current profile existing whenever isTapLogin is true.
        String identifier = TapLoginHelper.getCurrentProfile().getUnionid();
        identifier = URLEncoder.encode(identifier);

        String url = "https://tds-tapsdk.cn.tapapis.com/anti-addiction/v1/clients/" + clientId + "/users/" + identifier + "/payments";

        Map<String, Object> map = new HashMap<>();
        map.put("amount", amount);

        // Sends the amount as a map to Tap's payments endpoint with a null callback, so the result
        // is not observed here.
        XmRequest.getInstance().tapCountAmount(context, url, map, null);
    }

    /**
     * 自定义部分链接请求
     */
    public static HttpURLConnection setTapHttpURLConnection(HttpURLConnection httpURLConnection) {
        // A null connection is returned unchanged. Otherwise the same object gets a JSON content
        // type and the kit's current token as Authorization.
        if (null != httpURLConnection) {
            // 添加请求头
            // 添加 Content-Type 的 json 格式标识：
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            // 添加 Authorization 认证信息：
            httpURLConnection.setRequestProperty("Authorization", AntiAddictionKit.currentToken());
        }
        return httpURLConnection;
    }
}
