// 替身：TapTap 登录 SDK 的 TapLoginHelper（无 TapTap 应用与网络，直接发放新的登录凭证）
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class TapLoginHelper {

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError accountGlobalError);
    }

    private static String clientId;
    private static TapLoginResultCallback loginCallback;
    private static AccessToken accessToken;
    private static Profile profile;

    public static void init(Context context, String tapClientId) {
        clientId = tapClientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    /**
     * With no TapTap app or network, this stub grants a new random token at once and never calls
     * onLoginCancel, unlike the real login flow.
     */
    public static void startTapLogin(Activity activity, String... permissions) {
        if (loginCallback == null) {
            return;
        }
        // 未配置 client id 时无法授权
        if (TextUtils.isEmpty(clientId)) {
            loginCallback.onLoginError(new AccountGlobalError("TapTap client id 为空"));
            return;
        }
        // 每次授权发放新的 token 与 union id
        accessToken = new AccessToken(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        profile = new Profile(UUID.randomUUID().toString());
        loginCallback.onLoginSuccess(accessToken);
    }

    public static AccessToken getCurrentAccessToken() {
        return accessToken;
    }

    public static Profile getCurrentProfile() {
        return profile;
    }

    public static void logout() {
        accessToken = null;
        profile = null;
    }
}
