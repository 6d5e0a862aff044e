// 替身：TapTap 登录 SDK 的 AccessToken（登录凭证）
package com.taptap.sdk;

public class AccessToken {

    public String access_token;
    public String mac_key;

    AccessToken(String access_token, String mac_key) {
        this.access_token = access_token;
        this.mac_key = mac_key;
    }
}
