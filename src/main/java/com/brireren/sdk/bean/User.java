/*
 * Login result passed to the game through UserCallBack.onLoginSuccess. It holds the user id, SDK
 * flag, signature and timestamp as strings, exactly as they were set.
 */
package com.brireren.sdk.bean;

/**
 * 登录用户信息（回调给游戏）
 */
public class User {
    private String user_id;
    private String sdk_flag;
    private String sign;
    /**
     * Kept as text, not a number, so callers pass it on without converting it.
     */
    private String timestamp;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSdk_flag() {
        return sdk_flag;
    }

    public void setSdk_flag(String sdk_flag) {
        this.sdk_flag = sdk_flag;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
