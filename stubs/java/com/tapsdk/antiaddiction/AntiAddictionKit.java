// 替身：TapTap 防沉迷 SDK 的 AntiAddictionKit（保存当前防沉迷会话的 token）
package com.tapsdk.antiaddiction;

public class AntiAddictionKit {

    private static String token;

    /** 当前防沉迷会话的 token，未启动时为 null */
    public static String currentToken() {
        return token;
    }

    /** 由 AntiAddictionUIKit 在 startup / logout 时设置 */
    public static void setCurrentToken(String sessionToken) {
        token = sessionToken;
    }
}
