// 替身：TapTap 登录 SDK 的 AccountGlobalError（登录失败信息）
package com.taptap.sdk;

public class AccountGlobalError {

    private final String message;

    AccountGlobalError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
